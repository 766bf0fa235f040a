/*
 * Shares text, a title, a link and an image to Umeng's social platforms. Each single-platform
 * method calls post, which builds that platform's content object, installs it on the controller
 * and posts it, with a toast when the result code is 200. sendShares chains posts through the
 * public index: it shares list.get(index), then, from the completion callback, increments index
 * and calls itself. The caller must therefore set index to 0 before each batch. The constructor
 * keeps nothing, so the controller and context are passed in with every call.
 */
package com.valvolor.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

/**
 * 分享到微信、朋友圈、QQ、QQ空间、新浪微博（友盟）。不是 Activity。
 */
public class ShareActivity {

	// sendShares 分享到列表里的第几个平台，每批之前置 0
	public int index = 0;

	/**
	 * Both arguments are ignored.
	 */
	public ShareActivity(UMSocialService mController, Context context) {
	}

	public void wxShare(UMSocialService mController, Context context, String content, String title, String targetUrl,
			String imageUrl) {
		post(mController, context, SHARE_MEDIA.WEIXIN, content, title, targetUrl, imageUrl, null);
	}

	public void wxCircleShare(UMSocialService mController, Context context, String content, String title,
			String targetUrl, String imageUrl) {
		post(mController, context, SHARE_MEDIA.WEIXIN_CIRCLE, content, title, targetUrl, imageUrl, null);
	}

	public void QQShare(UMSocialService mController, Context context, String content, String title, String targetUrl,
			String imageUrl) {
		post(mController, context, SHARE_MEDIA.QQ, content, title, targetUrl, imageUrl, null);
	}

	public void QZoneShare(UMSocialService mController, Context context, String content, String title,
			String targetUrl, String imageUrl) {
		post(mController, context, SHARE_MEDIA.QZONE, content, title, targetUrl, imageUrl, null);
	}

	// 新浪只有文字和图片
	public void SinaShare(UMSocialService mController, Context context, String content, String imageUrl) {
		// The title and link are null for this platform.
		post(mController, context, SHARE_MEDIA.SINA, content, null, null, imageUrl, null);
	}

	// 依次分享到 list 里的平台：一个完成后再分享下一个；新浪用它自己的文字
	public void sendShares(final UMSocialService mController, final Context context, final String sinaContent,
			final String targetUrl, final String title, final String content, final String imageUrl,
			final ArrayList<SHARE_MEDIA> list) {
		// An empty list, or reaching the end of the list, stops the chain.
		if (index >= list.size()) {
			return;
		}
		SHARE_MEDIA media = list.get(index);
		// This runs inside onComplete, so the next platform starts only after the previous one
		// reports back, whether or not it succeeded. Example: [WEIXIN, SINA] posts WEIXIN at index
		// 0, then SINA with sinaContent at index 1, and stops at index 2.
		Runnable next = new Runnable() {
			@Override
			public void run() {
				index++;
				sendShares(mController, context, sinaContent, targetUrl, title, content, imageUrl, list);
			}
		};
		if (media == SHARE_MEDIA.SINA) {
			post(mController, context, media, sinaContent, null, null, imageUrl, next);
		} else {
			post(mController, context, media, content, title, targetUrl, imageUrl, next);
		}
	}

	// 各平台自己的分享内容：文字、标题、链接和图片
	private static BaseShareContent shareContent(SHARE_MEDIA media) {
		switch (media) {
		case WEIXIN:
			return new WeiXinShareContent();
		case WEIXIN_CIRCLE:
			return new CircleShareContent();
		case QQ:
			return new QQShareContent();
		case QZONE:
			return new QZoneShareContent();
		// Any platform outside the four above gets Sina's content type.
		default:
			return new SinaShareContent();
		}
	}

	private static void post(UMSocialService mController, final Context context, SHARE_MEDIA media, String content,
			String title, String targetUrl, String imageUrl, final Runnable next) {
		BaseShareContent shareContent = shareContent(media);
		shareContent.setShareContent(content);
		shareContent.setTitle(title);
		shareContent.setTargetUrl(targetUrl);
		shareContent.setShareImage(new UMImage(context, imageUrl));
		// The controller holds one content at a time, and each post replaces it before postShare
		// reads it.
		mController.setShareMedia(shareContent);
		mController.postShare(context, media, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Any other code shows nothing, and the chain still continues below.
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
