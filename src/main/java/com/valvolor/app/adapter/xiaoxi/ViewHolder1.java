/*
 * Caches the four views of one xiaoxi_notice row, so that getView in XiaoXiAdapter looks them up
 * only once.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem的View
 */
class ViewHolder1{
	public ImageView image_xiaoxi_bg;
	public TextView tv_xiaoxi_text;
	public TextView xiaoxi_notice_dot;
	public TextView tv_xiaoxi_time;
}
