// Stand-in for the Umeng Social SDK's configuration (com.umeng.socialize.bean.SocializeConfig).
// The stand-in opens no SSO screen, so no activity result ever belongs to a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	// 没有 SSO 界面，所以没有对应的 handler
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
