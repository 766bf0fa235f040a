/*
 * Holds one row's view references: two image views, two text views and one relative layout.
 */
package com.valvolor.app.adapter.personal;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolderFouces {
	public ImageView image_praise_adapter_head, image_praise_adapter_guanzhu;
	public TextView praise_adapter_name, tv_praise_adapter_sign;
	public RelativeLayout praise_adapter_guanzhu;
}
