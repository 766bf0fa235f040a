// Stand-in for the Umeng Social SDK's factory (com.umeng.socialize.controller.UMServiceFactory).
// One service per descriptor, as the app asks for it from many screens.
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {

	private static HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}
}
