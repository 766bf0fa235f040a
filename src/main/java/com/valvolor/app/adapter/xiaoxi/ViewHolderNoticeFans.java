/*
 * Plain holder of the four views of one fans notice row, with no behavior of its own.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem的View
 */
class ViewHolderNoticeFans{
	/* gender：0女 1男 */
	public TextView notice_adapter_name;
	public ImageView notice_adapter_sex;
	public ImageView image_notice_adapter_head;
	public TextView notice_fouces_time;
	
}
