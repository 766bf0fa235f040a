/*
 * Same sheet as PopupWindows with bt1 relabelled as settings and bt2 as sharing the homepage, so
 * settingClick and shareClick take the first two slots.
 */
package com.valvolor.app.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 自己主页右上角的菜单：设置 / 分享 / 取消，样子和 PopupWindows 一样。
 */
public class SettingPopupWindows extends PopupWindows {

	public SettingPopupWindows(Context mContext, View parent, OnClickListener settingClick,
			OnClickListener shareClick) {
		super(mContext, parent, settingClick, shareClick);
		bt1.setText("设置");
		bt2.setText("分享主页");
	}
}
