/*
 * Full-screen, transparent, focusable popup whose delete and cancel buttons both call the one
 * listener given, so the caller tells them apart by view id. The constructor doesn't show it and
 * the buttons don't dismiss it here, so the caller does both.
 */
package com.valvolor.app.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.valvolor.app.R;

/**
 * 删除自己评论的底部菜单（同 SharePopupWindow 的做法）：删除、取消两个按钮都交给 itemsOnClick。
 */
public class DeletePopupWindow extends PopupWindow {

	public DeletePopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		final View mMenuView = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
		mMenuView.findViewById(R.id.btn_delete).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 在菜单上方松手时关闭
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& event.getY() < mMenuView.findViewById(R.id.pop_layout).getTop()) {
					dismiss();
				}
				// Every touch on the menu view is consumed; only a release above pop_layout closes
				// the window.
				return true;
			}
		});
	}
}
