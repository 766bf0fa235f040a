// Stand-in for the Umeng Social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA).
// Only the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
