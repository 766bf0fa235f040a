/*
 * Holds public references to the name and sign TextViews, the head ImageView and the
 * praise_adapter_guanzhu layout and image of one entry; all stay null until assigned.
 */
package com.valvolor.app.adapter.personal;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolderPraise {
	public  TextView praise_adapter_name;
	public  TextView tv_praise_adapter_sign;
	public RelativeLayout praise_adapter_guanzhu;
	public ImageView image_praise_adapter_head;
	public ImageView image_praise_adapter_guanzhu;
}
