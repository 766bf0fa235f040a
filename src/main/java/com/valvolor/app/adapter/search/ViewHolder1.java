/*
 * Holds one search row's child views so recycled rows skip repeated lookups.
 */
package com.valvolor.app.adapter.search;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder1 {
	public ImageView image, image_guanzhu;
	public TextView tv_name,tv_sign;
	public RelativeLayout rl_guanzhu;
}
