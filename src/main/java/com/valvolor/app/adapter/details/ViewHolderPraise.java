/*
 * Holds the views of one list_praise row for PraiseAdapter, kept as the row's tag.
 */
package com.valvolor.app.adapter.details;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolderPraise{
	public TextView praise_adapter_name,tv_praise_adapter_sign;
	public ImageView image_praise_adapter_head,image_praise_adapter_guanzhu;
	public RelativeLayout praise_adapter_guanzhu;
}
