/*
 * Caches one row's views so recycled rows skip repeated view lookups.
 */
package com.valvolor.app.adapter.contact;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderContactItem {

	public TextView faxian_adapter_name; // 用户名
	public TextView tv_faxian_adapter_sign; // 个人签名
	/**
	 * Shown only on the last row of the first section.
	 */
	public TextView text1;
	public ImageView image_faxian_adapter_head;	//头像
	public ImageView faxian_adapter_sex;			//性别
	public ImageView faxian_adapter_jlrz;	//教练认证
	public TextView tv_faxian_adapter_time; // 时间//邀请
	public ImageView image_faxian_adapter_guanzhu; // 是否关注
}
