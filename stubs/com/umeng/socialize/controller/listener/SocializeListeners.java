// Stand-in for the Umeng Social SDK's listener holder (com.umeng.socialize.controller.listener.SocializeListeners):
// the four callback interfaces that the app implements.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	// 授权
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	// 用户资料
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	// 分享
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	// 删除授权等
	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}
}
