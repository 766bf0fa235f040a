// Stand-in for the Baidu Cloud Push SDK's custom-layout notification builder
// (com.baidu.android.pushservice.CustomPushNotificationBuilder): layout id, icon id, title id, text id.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {

	private int layoutId;
	private int iconId;
	private int titleId;
	private int textId;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
