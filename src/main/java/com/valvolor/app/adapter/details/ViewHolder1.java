/*
 * Holds the views of one list_details row, looked up once by DynamicDetailsAdapter and kept as the
 * row's tag.
 */
package com.valvolor.app.adapter.details;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder1{
	public TextView details_adapter_name,tv_details_adapter_sign;
	public TextView tv_details_adapter_time,tv_details_adapter_address;
	public Button tv_details_adapter_reply_name;
	public ImageView image_details_adapter_head;
	public RelativeLayout decition_details_adapter;
}
