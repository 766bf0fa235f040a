/*
 * Plain holder of the six views of one encourage notice row; its public fields are set and read
 * directly by callers.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem的View
 */
class ViewHolderNoticeEncourage{
	
	/* gender：0女 1男 */
	public TextView notice_adapter_name;
	public ImageView notice_adapter_sex;
	public ImageView notice_encourage_dynamic;
	public TextView notice_fouces;
	public ImageView image_notice_adapter_head;
	public TextView notice_fouces_time;
}
