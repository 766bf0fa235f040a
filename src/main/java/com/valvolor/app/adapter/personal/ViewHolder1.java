/*
 * Holds a row's view references: five image views, nine text views, one linear layout and four
 * relative layouts, named like the list_personal views that PersonalAdapter looks up.
 */
package com.valvolor.app.adapter.personal;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder1 {
	public ImageView image_personal_1, image_personal_2, image_personal_3, image_personal_4,
			personal_image_zan;
	public TextView tv_personal_time, tv_personal_address, personal_sign, personal_tv_zan,
			personal_tv_comment, image_personal_1_tv, image_personal_2_tv, image_middle;
	public LinearLayout ll_image_personal_left;
	public RelativeLayout rl_personal_image,personal_comment,personal_zan,dynamic_tv_report;
	public TextView personal_tv_delete;
}
