/*
 * Static helpers that open an activity by class and read the app's version name, which is empty
 * when the package lookup fails. lauchIntent adds no FLAG_ACTIVITY_NEW_TASK, so it expects an
 * Activity context.
 */
package com.valvolor.mytools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 页面跳转、版本号
 */
public class Act {

	// 打开一个页面
	public static void lauchIntent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	// 当前版本名，如 "1.0.2"
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
