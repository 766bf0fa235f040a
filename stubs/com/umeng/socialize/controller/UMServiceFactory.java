// Stand-in for the Umeng Social SDK's factory (com.umeng.socialize.controller.UMServiceFactory).
// The stand-in service keeps no state of its own (authorizations live in preferences),
// so each call hands a new one.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
