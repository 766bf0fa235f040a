// Stand-in for the Baidu Cloud Push SDK's notification builder base (com.baidu.android.pushservice.PushNotificationBuilder).
// No push arrives, so no notification is built and the settings are not kept.
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setNotificationSound(String sound) {
	}
}
