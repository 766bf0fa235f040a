/*
 * Caches one row's three image slots so getView skips repeated lookups.
 */
package com.valvolor.app.adapter.square;

import android.widget.ImageView;

class ViewHolder1 {
	public ImageView dynamic1;
	public ImageView dynamic2;
	public ImageView dynamic3;
}
