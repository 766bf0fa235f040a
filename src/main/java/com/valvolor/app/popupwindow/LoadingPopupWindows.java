/*
 * Loading popup that starts its frame animation and shows itself centred on parent inside the
 * constructor, so parent must already be attached to a window.
 */
package com.valvolor.app.popupwindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.valvolor.app.R;

/**
 * 加载动画（同 ConnData.LoadingDialog 的 progressdialog_loading），建好就显示在 parent 中间，dismiss() 关闭。
 */
public class LoadingPopupWindows extends PopupWindow {

	public LoadingPopupWindows(Context context, View parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.progressdialog_loading, null);
		((AnimationDrawable) view.findViewById(R.id.loading_iv).getBackground()).start();
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xaa000000));
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
