/*
 * Caches the four views of one list_notice_recommend row, stored as the row's tag by
 * NoticeRecommendAdapter.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem的View
 */
class ViewHolderNoticeRecommend{
	
	public TextView recommend_adapter_name;
	public ImageView recommend_encourage_dynamic;
	public TextView recommend_fouces;
	public TextView recommend_notice_jump;
	
}
