/*
 * Tints the given activity's status bar. Translucency is cleared first, then the window is told to
 * draw system bar backgrounds, which setStatusBarColor needs in order to take effect.
 */
package com.valvolor.app.function;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：把状态栏涂成页面标题栏的颜色（appmain / appNmain 等）。
 */
public class NoStatusBar {

	public static void init(Activity activity, int colorRes) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorRes));
	}
}
