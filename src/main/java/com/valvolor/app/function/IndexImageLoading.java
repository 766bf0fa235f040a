/*
 * Reuses ImageLoader's download and decode code but points it at a folder under the app's files
 * directory and decodes at full size. queuePhoto saves a file for a later launch, and decodeFile
 * reads it back by name.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 启动图：按文件名存在应用的文件目录里（清除缓存不删），下次启动时先显示它。
 */
public class IndexImageLoading extends ImageLoader {

	public IndexImageLoading(Context context) {
		super(context, "notBG");
		cacheDir = new File(context.getFilesDir(), "index");
		cacheDir.mkdirs();
		// Zero makes decodeFile skip downsampling, so inSampleSize stays 1.
		requiredSize = 0;
	}

	/** 已下载的启动图，没有时返回 null */
	public Bitmap decodeFile(String fileName) {
		return decodeFile(new File(cacheDir, fileName));
	}

	/** 后台把 url 下载成 fileName，供下次启动用 */
	public void queuePhoto(final String fileName, final String url) {
		pool.submit(new Runnable() {
			public void run() {
				download(url, new File(cacheDir, fileName));
			}
		});
	}
}
