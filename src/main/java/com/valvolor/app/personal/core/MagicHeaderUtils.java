package com.valvolor.app.personal.core;

import android.content.Context;

public class MagicHeaderUtils {

	/**
	 * dp 转像素（四舍五入）
	 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
