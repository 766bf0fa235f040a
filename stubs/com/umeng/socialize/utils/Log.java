// Stand-in for the Umeng Social SDK's log helper (com.umeng.socialize.utils.Log):
// writes to android.util.Log while LOG is on.
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG = false;

	public static void e(String msg) {
		e("umeng", msg);
	}

	public static void e(String tag, String msg) {
		if (LOG) {
			android.util.Log.e(tag, msg);
		}
	}
}
