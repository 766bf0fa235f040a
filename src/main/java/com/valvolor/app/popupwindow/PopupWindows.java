/*
 * Bottom sheet with three buttons that plays its enter animations and shows itself at the bottom
 * of parent during construction. It then wires bt1 and bt2 to run the given callbacks and close,
 * and bt3 to just close. Subclasses relabel the buttons after super returns, since they are
 * assigned before the constructor ends.
 */
package com.valvolor.app.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;

/**
 * 底部弹出的 拍照 / 相册 / 取消（同 PublishedActivity.PopupWindows），两个选项的动作由调用方给出。
 * 建好就显示在 parent 底部。
 */
public class PopupWindows extends PopupWindow {

	/**
	 * Protected so a subclass can change the labels; bt1 still runs the first callback and bt2 the
	 * second, whatever text they show.
	 */
	protected Button bt1, bt2, bt3;

	@SuppressWarnings("deprecation")
	public PopupWindows(Context mContext, View parent, final OnClickListener cameraClick,
			final OnClickListener photoClick) {
		View view = View.inflate(mContext, R.layout.item_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// With a background set, setOutsideTouchable lets a touch outside the window close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		TextView line_bg = (TextView) view.findViewById(R.id.line_bg);
		bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// The divider colour is appmain when ConnData.userSex is true and appNmain otherwise.
		if (ConnData.userSex) {
			line_bg.setBackgroundColor(mContext.getResources().getColor(R.color.appmain));
		} else {
			line_bg.setBackgroundColor(mContext.getResources().getColor(R.color.appNmain));
		}

		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The callback runs before the window closes.
				cameraClick.onClick(v);
				dismiss();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photoClick.onClick(v);
				dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 在菜单上方松手时关闭
		view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < ll_popup.getTop()) {
					dismiss();
				}
				// Consuming every touch keeps it from reaching the views under the sheet.
				return true;
			}
		});
	}
}
