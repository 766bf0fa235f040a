// Stand-in for the Baidu Cloud Push SDK's custom-layout notification builder
// (com.baidu.android.pushservice.CustomPushNotificationBuilder): layout id, icon id, title id, text id.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
	}

	public void setLayoutDrawable(int drawable) {
	}
}
