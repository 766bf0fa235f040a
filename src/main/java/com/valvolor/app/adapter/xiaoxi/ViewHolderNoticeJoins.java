/*
 * Caches the eight views of one list_notice_joins row; NoticeJoinsAdapter fills it once per
 * inflated row and reads it back from the row's tag.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem的View
 */
class ViewHolderNoticeJoins{
	/* gender：0女 1男 */
	public TextView joins_adapter_name;
	public ImageView joins_adapter_sex;
	public ImageView joins_encourage_dynamic;
	public TextView joins_fouces;
	public ImageView image_joins_adapter_head;
	public TextView joins_notice_text;
	public TextView joins_fouces_time;
	public TextView joins_notice_jump;
	
}
