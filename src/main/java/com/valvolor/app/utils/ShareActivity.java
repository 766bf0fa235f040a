package com.valvolor.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;

/**
 * 分享到微信、朋友圈、QQ、QQ空间、新浪微博（友盟）。不是 Activity。
 */
public class ShareActivity {

	// sendShares 分享到列表里的第几个平台，每批之前置 0
	public int index = 0;

	public ShareActivity(UMSocialService mController, Context context) {
	}

	public void wxShare(UMSocialService mController, Context context, String content, String title, String targetUrl,
			String imageUrl) {
		post(mController, context, SHARE_MEDIA.WEIXIN, text(title, content, targetUrl), null);
	}

	public void wxCircleShare(UMSocialService mController, Context context, String content, String title,
			String targetUrl, String imageUrl) {
		post(mController, context, SHARE_MEDIA.WEIXIN_CIRCLE, text(title, content, targetUrl), null);
	}

	public void QQShare(UMSocialService mController, Context context, String content, String title, String targetUrl,
			String imageUrl) {
		post(mController, context, SHARE_MEDIA.QQ, text(title, content, targetUrl), null);
	}

	public void QZoneShare(UMSocialService mController, Context context, String content, String title,
			String targetUrl, String imageUrl) {
		post(mController, context, SHARE_MEDIA.QZONE, text(title, content, targetUrl), null);
	}

	public void SinaShare(UMSocialService mController, Context context, String content, String imageUrl) {
		post(mController, context, SHARE_MEDIA.SINA, content, null);
	}

	// 依次分享到 list 里的平台：一个完成后再分享下一个；新浪用它自己的文字
	public void sendShares(final UMSocialService mController, final Context context, final String sinaContent,
			final String targetUrl, final String title, final String content, final String imageUrl,
			final ArrayList<SHARE_MEDIA> list) {
		if (index >= list.size()) {
			return;
		}
		SHARE_MEDIA media = list.get(index);
		String shareText = media == SHARE_MEDIA.SINA ? sinaContent : text(title, content, targetUrl);
		post(mController, context, media, shareText, new Runnable() {
			@Override
			public void run() {
				index++;
				sendShares(mController, context, sinaContent, targetUrl, title, content, imageUrl, list);
			}
		});
	}

	// 标题、内容、链接合成分享文字
	private static String text(String title, String content, String targetUrl) {
		return (title + " " + content + " " + targetUrl).trim();
	}

	private static void post(UMSocialService mController, final Context context, SHARE_MEDIA media, String shareText,
			final Runnable next) {
		mController.setShareContent(shareText);
		mController.postShare(context, media, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				}
				if (next != null) {
					next.run();
				}
			}
		});
	}
}
