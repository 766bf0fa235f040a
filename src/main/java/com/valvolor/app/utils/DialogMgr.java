/*
 * Builds and shows an AlertDialog as soon as a constructor runs, because every constructor ends in
 * show. The buttons are first added with no listener. Their click handlers are then replaced, so
 * that a click dismisses the dialog and then calls the caller's View listener, if one was given.
 */
package com.valvolor.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 对话框：new 出来就显示。按钮文字为空的不显示。
 */
public class DialogMgr {

	// 只有标题和内容
	public DialogMgr(Context context, String title, String msg) {
		show(context, title, msg, null, null, null, null);
	}

	// 一个按钮，点了关掉
	public DialogMgr(Context context, String title, String msg, String btn) {
		show(context, title, msg, null, btn, null, null);
	}

	// 左右两个按钮
	public DialogMgr(Context context, String title, String msg, String leftBtn, String rightBtn,
			OnClickListener left, OnClickListener right) {
		show(context, title, msg, leftBtn, rightBtn, left, right);
	}

	// 同上，末尾的字符串调用处都是 ""，不用
	public DialogMgr(Context context, String title, String msg, String leftBtn, String rightBtn,
			OnClickListener left, OnClickListener right, String other) {
		show(context, title, msg, leftBtn, rightBtn, left, right);
	}

	// 版本更新：副标题放在内容前
	public DialogMgr(Context context, String title, String subTitle, String msg, String leftBtn, String rightBtn,
			OnClickListener left, OnClickListener right) {
		// A null subTitle is concatenated as the text null.
		show(context, title, subTitle + "\n" + msg, leftBtn, rightBtn, left, right);
	}

	// 列表选择（举报理由等）
	public static void selectDlg(Context context, String[] items, DialogInterface.OnClickListener listener) {
		// The listener receives the index of the tapped item.
		new AlertDialog.Builder(context).setItems(items, listener).show();
	}

	private static void show(Context context, String title, String msg, String leftBtn, String rightBtn,
			OnClickListener left, OnClickListener right) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton(leftBtn, null).setPositiveButton(rightBtn, null).show();
		// This is done after show, because AlertDialog creates its buttons only when it is shown,
		// and getButton returns null before that.
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, left);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, right);
	}

	// 点按钮先关掉对话框，再交给调用者
	private static void setButton(final AlertDialog dialog, int which, final OnClickListener listener) {
		dialog.getButton(which).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
