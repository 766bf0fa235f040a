/*
 * Same as ImageLoader, except that requiredSize is set to the screen width in pixels after the
 * parent constructor runs.
 */
package com.valvolor.app.function;

import android.content.Context;

/**
 * 大图加载（发现详情的头图、看大图）：同 ImageLoader，只是按整屏宽解码。
 */
public class BigImageLoader extends ImageLoader {

	public BigImageLoader(Context context, String mode) {
		super(context, mode);
		requiredSize = context.getResources().getDisplayMetrics().widthPixels;
	}
}
