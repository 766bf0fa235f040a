/*
 * Caches the views of a section header for reuse.
 */
package com.valvolor.app.adapter.contact;

import android.widget.TextView;

class ViewHolderContactHeaderItem {

	public TextView textItem; // 组标签名字
	public TextView text1;
}
