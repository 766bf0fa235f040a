// Stand-in for the Umeng Social SDK's Sina Weibo share content (com.umeng.socialize.media.SinaShareContent).
// The stand-in share sends nothing, so the content is not kept.
package com.umeng.socialize.media;

public class SinaShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareImage(UMImage image) {
	}
}
