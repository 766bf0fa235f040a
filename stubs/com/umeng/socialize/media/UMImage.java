// Stand-in for the Umeng Social SDK's share image (com.umeng.socialize.media.UMImage): holds the resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
