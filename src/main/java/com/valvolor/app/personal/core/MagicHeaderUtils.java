/*
 * Converts dp to whole pixels by delegating to ScreenUtils.dip2px with the given context.
 */
package com.valvolor.app.personal.core;

import android.content.Context;

import com.valvolor.app.utils.ScreenUtils;

public class MagicHeaderUtils {

	/**
	 * dp 转像素
	 */
	public static int dp2px(Context context, float dp) {
		return ScreenUtils.dip2px(context, dp);
	}
}
