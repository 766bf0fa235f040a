/*
 * Plain holder of the nine view references of one comment notice row; its public fields are set
 * and read directly by callers, and it has no behavior of its own.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem的View
 */
class ViewHolderNoticeComment{
	
	/* gender：0女 1男 */
	public TextView comment_adapter_name;
	public ImageView comment_adapter_sex;
	public ImageView comment_encourage_dynamic;
	public TextView comment_fouces;
	public ImageView image_comment_adapter_head;
	public TextView comment_notice_text;
	public TextView comment_fouces_time;
	public TextView comment_notice_jump;
	public TextView comment_notice_time;

}
