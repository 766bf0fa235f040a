// Stand-in for the Umeng Social SDK's authorization check (com.umeng.socialize.utils.OauthHelper):
// answers from what the stand-in UMSocialService.doOauthVerify / deleteOauth stored.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return context.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE).contains(platform.name());
	}
}
