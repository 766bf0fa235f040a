/*
 * Holds the views of one list_praise row so that InviteOthersAdapter looks them up only once per
 * inflated row.
 */
package com.valvolor.app.adapter.inviteothers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolderPraise {
	// 昵称
	public TextView praise_adapter_name;
	//邀约签名
	public TextView tv_praise_adapter_sign;
	// 头像
	public ImageView image_praise_adapter_head;
	// 是否被关注
	public ImageView image_praise_adapter_guanzhu;
	//关注布局
	public RelativeLayout praise_adapter_guanzhu;

}
