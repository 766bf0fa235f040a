/*
 * Shows a toast immediately: a duration of 1 or less picks the short length, anything above it the
 * long one.
 */
package com.valvolor.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ValvoLorToast {

	// duration 大于 1 时显示长一些
	public static void showToast(Context activity, String msg, long duration) {
		Toast.makeText(activity, msg, duration > 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
