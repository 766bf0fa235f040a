// Stand-in for the Baidu Cloud Push SDK's notification builder base (com.baidu.android.pushservice.PushNotificationBuilder).
// Holds the notification settings; no push arrives, so nothing is built from them.
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {

	protected int flags;
	protected int defaults;
	protected int statusbarIcon;
	protected String sound;

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setNotificationSound(String sound) {
		this.sound = sound;
	}
}
