// Stand-in for the Umeng Social SDK's share image (com.umeng.socialize.media.UMImage).
// The stand-in share sends nothing, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, int resId) {
	}
}
