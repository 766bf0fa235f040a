/*
 * Stores each reply in a file under the app cache's config directory, named after the URL's
 * hashCode. getUrlCache returns the stored text unless there is no file, or the device is online
 * and the file is older than the model's timeout; offline, a file of any age is used. setUrlCache
 * overwrites the file, which also resets its age.
 */
package com.valvolor.app.function;

import android.content.Context;

import com.valvolor.app.core.Connet;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 接口回复的文件缓存，以地址为键。有网时过期的缓存不用；没网时有就用。
 */
public class ConfigCacheUtil {

	public enum ConfigCacheModel {
		/**
		 * 60 * 60 * 1000 = 3,600,000 milliseconds.
		 */
		CONFIG_CACHE_MODEL_SHORT(60 * 60 * 1000L);// 1 小时

		private final long timeout;

		ConfigCacheModel(long timeout) {
			this.timeout = timeout;
		}
	}

	private Context context;
	private File cacheDir;

	public ConfigCacheUtil(Context context) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), "config");
		cacheDir.mkdirs();
	}

	/** 取缓存的回复，没有或已过期时返回 null */
	public String getUrlCache(String url, ConfigCacheModel model) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.isFile()) {
			return null;
		}
		// Age since the last write. For example, a file written 90 minutes ago gives 5,400,000 ms,
		// which is past the one-hour limit, so it is rejected only while online.
		long expiredTime = System.currentTimeMillis() - file.lastModified();
		if (Connet.isNetworkConnected(context) && expiredTime > model.timeout) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			// Reads the whole file into one buffer sized to the file's length.
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 存一份回复 */
	public void setUrlCache(String data, String url) {
		try {
			FileOutputStream out = new FileOutputStream(new File(cacheDir, String.valueOf(url.hashCode())));
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
