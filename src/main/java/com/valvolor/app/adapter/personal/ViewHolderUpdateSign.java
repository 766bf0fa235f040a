/*
 * Holds the public layout, TextView and ImageView references of one update_sign_selected row; each
 * is null until assigned.
 */
package com.valvolor.app.adapter.personal;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolderUpdateSign {
	public RelativeLayout update_sign_selected_rl ;
	public TextView update_sign_selected_tv ;
	public ImageView update_sign_selected_iv ;
}
