/*
 * Caches the views of one list_found row, so FoundAdapter looks each one up once per inflated row
 * and reuses them through the view tag.
 */
package com.valvolor.app.adapter.found;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 这个标签是用来发现的 通用标签
 */
class ViewHolder1 {
	public ImageView image_new_head, new_image_zan, image_new_1, image_new_2,
			image_new_3, image_new_4;
	public TextView new_name, tv_new_sign, tv_new_time, new_sign, new_tv_zan,
			new_tv_comment, image_middle_found, new_tv_report, image_new_1_tv,
			image_new_2_tv;
	public RelativeLayout rl_new_image, new_comment, new_zan, decition_new,
			rel_service, ll_new_sign, dynamic_tv_report;
	public LinearLayout ll_image_new_left;

}
