/*
 * Downloads an update APK on a worker thread and reports progress in one notification.
 * notificationInit builds the RemoteViews and Notification that download and showProgress later
 * reuse, so it runs before the thread starts. The file goes to valvolor.apk in the app's external
 * Downloads folder. On failure the notification says so. On success its tap target becomes the
 * installer, which is also opened at once. Either way the service then stops itself.
 */
package com.valvolor.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.valvolor.app.IndexYuHan;
import com.valvolor.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载：从 extra "url" 下载 APK，通知栏（download_pro）显示进度，下完打开安装。
 * extra "titleId" 是通知标题的字符串资源。
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 1001;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private RemoteViews contentView;
	private String title;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		// Without a titleId extra, the app name is used as the title.
		title = getString(intent.getIntExtra("titleId", R.string.app_name));
		notificationInit();
		new Thread(new Runnable() {
			public void run() {
				download(url);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** 同 IndexYuHan.notificationInit：download_pro 做通知内容，点通知回到应用 */
	private void notificationInit() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			mNotificationManager.createNotificationChannel(new NotificationChannel("download", title,
					NotificationManager.IMPORTANCE_LOW));
		}
		contentView = new RemoteViews(getPackageName(), R.layout.download_pro);
		contentView.setTextViewText(R.id.download_pro_text, title + " 开始下载");
		Intent intent = new Intent(this, IndexYuHan.class);
		mNotification = new NotificationCompat.Builder(this, "download")
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("开始下载")
				.setContent(contentView)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
				.build();
		// Every later showProgress posts under this same id, so it replaces this notification
		// instead of adding another.
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	private void download(String url) {
		File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "valvolor.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// This is -1 when the server sends no length; percent then stays 0, and no progress
			// update appears before the end.
			int fileSize = conn.getContentLength();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n, downLoadFileSize = 0, shown = 0;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
				downLoadFileSize += n;
				// The 100L keeps the product in long, because in int 21,474,837 bytes times 100
				// would overflow. Example: with 1,000,000 bytes in total and 52,000 read, percent
				// is 5, so the first update shows 5% and the next one waits for 10%.
				int percent = fileSize > 0 ? (int) (downLoadFileSize * 100L / fileSize) : 0;
				// 每多 5% 刷一次通知
				if (percent >= shown + 5) {
					shown = percent;
					showProgress(percent, title + " 已下载 " + percent + "%");
				}
			}
			os.close();
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			showProgress(0, title + " 下载失败");
			stopSelf();
			return;
		}
		// 下完：点通知安装，同时直接打开安装
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This changes the same Notification object, so the showProgress call that follows reposts
		// it with the installer as its tap target.
		mNotification.contentIntent = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE);
		showProgress(100, title + " 下载完成，点击安装");
		startActivity(install);
		stopSelf();
	}

	private void showProgress(int percent, String text) {
		contentView.setProgressBar(R.id.download_pro_bar, 100, percent, false);
		contentView.setTextViewText(R.id.download_pro_text, text);
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}
}
