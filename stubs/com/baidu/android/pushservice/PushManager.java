// Stand-in for the Baidu Cloud Push SDK's entry point (com.baidu.android.pushservice.PushManager).
// Push is an outside service: nothing is registered and no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setNotificationBuilder(Context context, int builderId, PushNotificationBuilder builder) {
	}
}
