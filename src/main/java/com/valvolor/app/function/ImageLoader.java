/*
 * Loads images into ImageViews in the background. show records the latest url for each view, then
 * either serves a memory-cache hit at once or sets a placeholder and queues a task. The task runs
 * on a shared pool of four threads. It decodes the file cached under the url's hash, downloads it
 * on a miss, stores the bitmap in memory and posts it to the main thread. Both the task and the
 * main-thread post check that the view still wants that url, so a view reused for another url does
 * not receive the older image.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载：内存缓存 + 文件缓存，下载在小线程池里，显示回到主线程。
 * mode "notBG"：加载时不放占位图，控件自己的背景露出来；其余情况放一块浅灰占位。
 */
public class ImageLoader {

	// 所有加载器共用一份内存缓存和线程池
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// The cache budget is in bytes, one eighth of the heap limit, so each entry is weighed
			// by its pixel byte count.
			return value.getByteCount();
		}
	};
	protected static ExecutorService pool = Executors.newFixedThreadPool(4);
	/**
	 * Results are posted to the main looper, because views may only be touched there.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	// 每个控件最后一次要显示的地址，列表复用控件时丢掉过期的结果
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Subclasses replace this folder; every download and decode goes through it.
	 */
	protected File cacheDir;
	// 解码时的目标边长（像素），0 为原图
	protected int requiredSize;
	private boolean notBG;
	private Context context;

	public ImageLoader(Context context) {
		this(context, null);
	}

	public ImageLoader(Context context, String mode) {
		// Any mode other than exactly notBG, including null, keeps the grey placeholder.
		notBG = "notBG".equals(mode);
		this.context = context.getApplicationContext();
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		// The target decode edge is half the screen width; for example, 1080px wide gives 540.
		requiredSize = context.getResources().getDisplayMetrics().widthPixels / 2;
	}

	public void DisplayImage(String url, ImageView imageView) {
		show(url, imageView, notBG ? null : new ColorDrawable(0xffeeeeee));
	}

	public void DisplayImage(String url, ImageView imageView, int stubId) {
		show(url, imageView, imageView.getResources().getDrawable(stubId));
	}

	private void show(String url, ImageView imageView, Drawable stub) {
		imageViews.put(imageView, url);
		// Keys are prefixed with requiredSize, so loaders that decode at different sizes keep
		// separate entries for the same url.
		Bitmap bitmap = memoryCache.get(requiredSize + url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// A null stub clears the view, so its background shows while the image loads.
			imageView.setImageDrawable(stub);
			queuePhoto(url, imageView);
		}
	}

	private void queuePhoto(final String url, final ImageView imageView) {
		pool.submit(new Runnable() {
			public void run() {
				// Skips the work when the view was given another url before the task ran.
				if (!url.equals(imageViews.get(imageView))) {
					return;
				}
				// The file name is the url's hashCode, so the same url always maps to the same
				// cached file.
				File f = new File(cacheDir, String.valueOf(url.hashCode()));
				Bitmap b = decodeFile(f);
				// Downloads only when no decodable file exists; the second decode reads the fresh
				// file.
				if (b == null && download(url, f)) {
					b = decodeFile(f);
				}
				if (b == null) {
					return;
				}
				memoryCache.put(requiredSize + url, b);
				final Bitmap bitmap = b;
				handler.post(new Runnable() {
					public void run() {
						// Checked again on the main thread, since the view may have been reused
						// during the download.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 下载到文件，失败时删掉半截文件 */
	protected boolean download(String url, File f) {
		try {
			// 应用自带的图片（android.resource://，如消息页的图标）
			if (url.startsWith("android.resource:")) {
				// Resources bundled with the app are copied through the ContentResolver instead of
				// being fetched over HTTP.
				return save(context.getContentResolver().openInputStream(Uri.parse(url)), f);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setInstanceFollowRedirects(true);
			// Any status other than 200 counts as a failure and writes no file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			save(conn.getInputStream(), f);
			conn.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the target, so a broken file is not decoded later.
			f.delete();
			return false;
		}
	}

	private static boolean save(InputStream is, File f) throws Exception {
		// Writes to a temp file in the same folder and renames it at the end, so the target only
		// appears once it is fully written.
		File tmp = File.createTempFile(f.getName() + ".dl", ".tmp", f.getParentFile());
		try {
			OutputStream os = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			os.close();
			is.close();
		} catch (Exception e) {
			tmp.delete();
			throw e;
		}
		// If the rename fails, the temp file is removed and false is returned.
		if (!tmp.renameTo(f)) {
			tmp.delete();
			return false;
		}
		return true;
	}

	/** 按 requiredSize 缩小解码；文件不在时返回 null */
	protected Bitmap decodeFile(File f) {
		if (!f.isFile()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int scale = 1;
		if (requiredSize > 0) {
			// Doubles the sample step while both sides would stay at least requiredSize after
			// another halving. For example, 2000x1500 with a target of 540 stops at scale 2
			// (1000x750), because a further halving would give 500.
			while (o.outWidth / scale / 2 >= requiredSize && o.outHeight / scale / 2 >= requiredSize) {
				scale *= 2;
			}
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	/** 清除缓存：内存和文件里的图片都删掉 */
	public void clearCache() {
		memoryCache.evictAll();
		// listFiles returns null when the folder is missing, and that case is skipped.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
