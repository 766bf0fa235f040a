// Stand-in for the Umeng Social SDK's SSO handler base (com.umeng.socialize.sso.UMSsoHandler).
// No platform client app is called here, so adding a handler and its activity result do nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
