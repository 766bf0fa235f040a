/*
 * Caches the icon, title and view-count views of one news row.
 */
package com.valvolor.app.adapter.faxian;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderHorizontalDetails {
	public ImageView news_icon;
	public TextView news_title;
	public TextView news_viewnum;
}
