/*
 * Walks the app from launch to each main tab under Robolectric with native graphics, and saves a
 * PNG of every screen it reaches. shot renders an activity's decor view into a fixed 480x800
 * bitmap and writes it under target/screens. start decodes one image first, then drives the
 * splash, pages through every guide page and enters the main screen. It then clicks each tab in
 * turn, following any activity a tab starts before taking its shot.
 */
package com.valvolor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvolor.app.ui.welcomeui.HelpGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the launcher, the guide of a first run, then the main screen and each
 * of its tabs, with a screenshot of each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	private static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at exactly 480x800. This gives the view
		// a size before draw paints it into the bitmap of the same size, whatever state the window
		// is in.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// mkdirs creates the folder on the first shot and does nothing once it exists, so every
		// shot can call it.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality argument has no effect here.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screens/" + name + ".png (" + a.getClass().getSimpleName() + ")");
	}

	@Test
	public void start() throws Exception {
		// 先在主线程解一张图：本机图形库的 JNI 常量在此一次建好，之后再由加载图片的线程并发使用
		File warm = new File("target/screens/warm.png");
		warm.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(warm)) {
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(warm.getPath());
		// The warm-up file is removed so that only screen shots stay in the folder.
		warm.delete();
		IndexYuHan index = Robolectric.buildActivity(IndexYuHan.class).setup().get();
		shot(index, "0-splash");
		// The splash finishes itself once it moves on; next is then given the class the splash is
		// expected to have started.
		waitFor(() -> index.isFinishing());
		HelpGuideActivity guide = next(index, HelpGuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Passing false to setCurrentItem jumps straight to the page with no scroll animation, so
		// the shot taken right after shows it. Names run 1-guide-1 upward, one per adapter page.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			shot(guide, "1-guide-" + (i + 1));
		}
		click(guide, R.id.toMain);
		MainActivity main = next(guide, MainActivity.class);
		int[] tabs = { R.id.course_layout, R.id.found_layout, R.id.xiangji_layout, R.id.xiaoxi_layout, R.id.wo_layout };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			// Idling the main looper runs what the click posted before the started intent is read.
			shadowOf(Looper.getMainLooper()).idle();
			// 相机页打开发布页（未登录时先到登录页）
			Intent intent = shadowOf(main).getNextStartedActivity();
			// When the tab started no activity, the main screen itself is shot. Otherwise the
			// started activity is built from its component's class name with the same intent and
			// shot in place of main.
			Activity opened = intent == null ? main : Robolectric.buildActivity(Class.forName(
					intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			shot(opened, "2-tab-" + (i + 1));
		}
	}
}
