/*
 * Caches the views of one post row: poster avatar, up to four images with two caption texts and a
 * divider, name, time, tag and body text, and the like, comment and report controls with their
 * counts.
 */
package com.valvolor.app.adapter.faxian;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolderDetails {
	public LinearLayout ll_image_new_left;
	public ImageView image_new_head; // 发布人头像
	public TextView image_middle_found; // 图片之间的分割
	
	/**
	 * Four image slots; the two captions sit over the first two slots.
	 */
	public ImageView image_new_1,image_new_2; //图片
	public ImageView image_new_3,image_new_4; 
	public TextView image_new_1_tv,image_new_2_tv; //图片上面的文字
	
	public TextView new_name; // 名字
	public TextView tv_new_time; // 时间
	public TextView tv_new_sign; // 标签
	public TextView new_sign; // 内容
	public TextView new_tv_zan, new_tv_comment, new_tv_report; // 点赞 ，评论 ，举报

	public RelativeLayout new_zan, new_comment; // 点赞 ，评论
	public RelativeLayout decition_new; //评论框
	public RelativeLayout dynamic_tv_report; // 举报
	public RelativeLayout ll_new_sign;
	public ImageView new_image_zan;
	
	public RelativeLayout rl_new_image;
}
