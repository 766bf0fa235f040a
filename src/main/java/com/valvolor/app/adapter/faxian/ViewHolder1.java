/*
 * Caches the child views of one person row: avatar, verification badge, name, sex icon, data, age
 * and signature text.
 */
package com.valvolor.app.adapter.faxian;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder1 {
	public ImageView image_faxian_adapter_head ; //头
	public ImageView faxian_adapter_jlrz; //是否认证
	public TextView faxian_adapter_name ;
	public ImageView faxian_adapter_sex; //性别
	public TextView personal_data;
	public TextView personal_age;
	public TextView tv_faxian_adapter_sign;
}
