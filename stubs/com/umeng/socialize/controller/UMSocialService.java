// Stand-in for the Umeng Social SDK's share and sign-in controller (com.umeng.socialize.controller.UMSocialService).
// Third-party sign-in and sharing are outside services; here each platform has one local identity:
// doOauthVerify authorizes it (kept in the preferences that OauthHelper reads), getPlatformInfo hands
// its profile. A share goes nowhere: postShare prints the platform and what the app handed
// (setShareContent, setShareMedia) on stdout and reports success (200). Results reach the
// listeners through the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	// 与 OauthHelper 读取的是同一个文件
	private static final String PREFS = "umeng_socialize_oauth";

	private SocializeConfig config = new SocializeConfig();

	// 分享的文字，和图片或平台自己的分享内容
	private String shareContent;
	private UMediaObject shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	// 本地身份：每个平台一个
	private static String uid(SHARE_MEDIA platform) {
		return platform.name().toLowerCase() + "_local_user";
	}

	/**
	 * onError and onCancel are never called here, while the SDK's own flow can end in either.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		listener.onStart(platform);
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(platform.name(), uid(platform)).commit();
		final Bundle value = new Bundle();
		value.putString("uid", uid(platform));
		if (platform == SHARE_MEDIA.QQ) {
			value.putString("openid", uid(platform));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		listener.onStart();
		final Map<String, Object> info = new HashMap<String, Object>();
		// Fixed names and empty avatar URLs stand in for the profile the platform would return.
		if (platform == SHARE_MEDIA.WEIXIN) {
			info.put("nickname", "微信用户");
			info.put("headimgurl", "");
			info.put("sex", "1");
		} else if (platform == SHARE_MEDIA.QQ) {
			info.put("screen_name", "QQ用户");
			info.put("profile_image_url", "");
			info.put("gender", "男");
		} else {
			info.put("screen_name", "微博用户");
			info.put("profile_image_url", "");
			info.put("gender", "1");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, info);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeClientListener listener) {
		listener.onStart();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(platform.name()).commit();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, new SocializeEntity());
			}
		});
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	// 分享不发出：打印平台和分享内容，结果成功 200
	public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		listener.onStart();
		System.out.println("[UMSocialService] share to " + platform + ": " + (shareMedia instanceof BaseShareContent
				? shareMedia : "text=" + shareContent + ", image=" + shareMedia));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}
}
