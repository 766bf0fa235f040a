// Stand-in for the Umeng Social SDK's Sina Weibo share content (com.umeng.socialize.media.SinaShareContent).
package com.umeng.socialize.media;

public class SinaShareContent implements UMediaObject {

	private String content;
	private String title;
	private String targetUrl;
	private UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
