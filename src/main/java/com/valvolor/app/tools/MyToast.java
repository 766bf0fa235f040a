/*
 * Shows text or a given view as an overlay added directly to the WindowManager. The window manager
 * and the shown views are kept in static fields shared by every call. The overlays never go away
 * by themselves: hide removes whichever of the text view and the custom view is showing and clears
 * the window manager reference. Each show call first removes any overlay of its own kind left by
 * an earlier call.
 */
package com.valvolor.app.tools;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;


public class MyToast {
	private static View mView;
	private static TextView tv;
	private static WindowManager wm;
	/**
	 * One parameter object shared by all calls to the first show method, which overwrites its
	 * size, format, type, title and flags each time.
	 */
	private static LayoutParams mParams = new LayoutParams();
	/**
	 * Each call removes the earlier text view shown by this method before adding the new one.
	 */
	public static void show(String pMessage,Context pContext){
		if (wm != null && tv != null) {
			wm.removeView(tv);
			tv = null;
		}
		wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
		tv = new TextView(pContext);
		tv.setText(pMessage);
		tv.setTextSize(20);
		mParams.height = LayoutParams.WRAP_CONTENT;
		mParams.width = LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT; 
		mParams.type = LayoutParams.TYPE_TOAST;  
		mParams.setTitle("Toast");
		mParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON
		| LayoutParams.FLAG_NOT_FOCUSABLE
		| LayoutParams.FLAG_NOT_TOUCHABLE;
		wm.addView(tv, mParams);
	}

	/**
	 * This TextView gets the given text and text appearance.
	 */
	public static void show(String pMessage,Context pContext,int pLayoutId,LayoutParams pLayParams) {
		if (wm != null && tv != null) {
			wm.removeView(tv);
			tv = null;
		}
		wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
		tv = new TextView(pContext);
		tv.setText(pMessage);
		tv.setTextAppearance(pContext, pLayoutId);
		wm.addView(tv, pLayParams);
	}
	
	
	/**
	 * Replaces only an earlier custom view; a text view from the other show methods stays until
	 * hide or the next text show.
	 */
	public static void show(View pView,Context pContext,LayoutParams pLayParams) {
		if (wm != null && mView != null) {
			wm.removeView(mView);
			mView = null;
		}
		wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
		mView = pView;
		wm.addView(mView, pLayParams);
	}

	public static void hide() {
		if (wm != null) {
			if (tv != null) {
				wm.removeView(tv);
				tv = null;
			}
			if(mView != null){
				wm.removeView(mView);
				mView = null;
			}
			if (tv == null && mView == null) {
				wm = null;
				return;
			}
		}
	}

}
