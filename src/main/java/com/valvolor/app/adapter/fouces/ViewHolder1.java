/*
 * Caches every child view of one list_fouces row so FoucesAdapter looks them up only once per
 * inflated row. The four image slots, the divider and the two captions are shown or hidden per row
 * by the picture count.
 */
package com.valvolor.app.adapter.fouces;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder1 {
	public ImageView image_fouces_head ; //头
	public TextView image_middle ,image_fouces_1_tv,image_fouces_2_tv; //分割标签
	/**
	 * For four pictures FoucesAdapter fills these in the order 1, 3, 2, 4.
	 */
	public ImageView image_fouces_1,image_fouces_2,image_fouces_3,image_fouces_4 ;
	public TextView fouces_name ; //名字
	public TextView fouces_sign ; //内容
	public TextView fouces_tv_report; //举报
	public TextView tv_fouces_sign , tv_fouces_time;
	public TextView fouces_tv_zan;
	public TextView fouces_tv_comment;
	public RelativeLayout fouces_zan,fouces_comment; //点赞 评论
	public RelativeLayout dynamic_tv_report; //举报
	public ImageView fouces_image_zan; //点赞 动图
	public LinearLayout ll_image_fouces_left; //图片
	public RelativeLayout rl_fouces_image;
	public RelativeLayout decition_fouces; //回复
}
