// Stand-in for the Umeng Social SDK's per-platform share content base (com.umeng.socialize.media.BaseShareContent).
// It keeps what the app hands it; the stand-in UMSocialService prints it when the share is posted.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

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

	@Override
	public String toString() {
		return "text=" + content + ", title=" + title + ", link=" + targetUrl + ", image=" + image;
	}
}
