/*
 * Holds a row's child views so a recycled row is rebound without repeated lookups.
 */
package com.valvolor.app.adapter.registe;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder1 {
	public ImageView image, sex,jlrz, image_guanzhu, address;
	public TextView tv_name, tv_sign, tv_address;
	public RelativeLayout rl_guanzhu;
}
