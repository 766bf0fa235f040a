/*
 * Converts dp to whole pixels by screen density, rounding to the nearest: 3 dp at density 1.5
 * gives 5.
 */
package com.valvolor.app.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

	// dp → px
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
