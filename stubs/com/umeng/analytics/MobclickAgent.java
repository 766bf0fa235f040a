// Stand-in for the Umeng Analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
// Page and session tracking: this stand-in records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
