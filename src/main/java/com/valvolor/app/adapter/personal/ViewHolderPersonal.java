/*
 * Plain holder of public widget references for one personal entry (text, images, layouts and
 * action views); it has no logic, so each field stays null until it is assigned from outside.
 */
package com.valvolor.app.adapter.personal;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolderPersonal {
	public  TextView personal_sign;//备注
	public  ImageView personal_image_zan;
	public  TextView tv_personal_time;
	public  TextView tv_personal_address;
	public  LinearLayout ll_image_personal_left;
	/**
	 * Four separate ImageView fields, image_personal_1 to image_personal_4, hold the images rather
	 * than an array.
	 */
	public  ImageView image_personal_1;
	
	public  TextView image_personal_1_tv, image_personal_2_tv,image_middle;
	public  ImageView image_personal_2;
	public  ImageView image_personal_3;
	public  ImageView image_personal_4;
	public  RelativeLayout rl_personal_image;
	public  RelativeLayout dynamic_tv_report;
	public RelativeLayout personal_comment;
	public TextView personal_tv_comment;
	public RelativeLayout personal_zan;// zan
	public TextView personal_tv_zan;
	public TextView personal_tv_delete;// delete
	public TextView personal_tv_report;// report
}
