// Stand-in for the Umeng Social SDK's share image (com.umeng.socialize.media.UMImage):
// a drawable of the app or an image URL, kept to be printed with the share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private final String image;

	public UMImage(Context context, int resId) {
		image = context.getResources().getResourceName(resId);
	}

	public UMImage(Context context, String url) {
		image = url;
	}

	@Override
	public String toString() {
		return image;
	}
}
