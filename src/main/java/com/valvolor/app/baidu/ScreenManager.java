/*
 * Manages a stack of activities held in ConnData's list. pushActivity appends, and popActivity
 * finishes the topmost activity that is still running. popAllActivityExceptOne finishes and
 * removes each activity whose exact class differs from the one given.
 */
package com.valvolor.app.baidu;

import android.app.Activity;

import com.valvolor.app.ConnData;

import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈：用 ConnData 的 activity 列表（tools.CleanActivity 用的也是它）
 */
public class ScreenManager {

	private static ScreenManager instance;

	/**
	 * A lazily created single instance. The static methods work without it; only
	 * popAllActivityExceptOne needs it.
	 */
	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	// 页面 onCreate 时入栈
	public static void pushActivity(Activity activity) {
		ConnData.setActivity(activity);
	}

	// 返回：关掉栈顶的页面。已经自己关掉的（按了系统返回键）直接出栈
	public static void popActivity() {
		List<Activity> stack = ConnData.getActivity();
		while (!stack.isEmpty()) {
			// Entries already finishing are removed and the loop keeps going down. For example,
			// with [A, B, C] where C is finishing, C and then B are removed, and only B is
			// finished.
			Activity activity = stack.remove(stack.size() - 1);
			if (!activity.isFinishing()) {
				activity.finish();
				return;
			}
		}
	}

	// 关掉除 cls 以外的全部页面
	public void popAllActivityExceptOne(Class<?> cls) {
		Iterator<Activity> it = ConnData.getActivity().iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				// Removing through the iterator lets the list shrink while it is being walked
				// without a ConcurrentModificationException.
				it.remove();
			}
		}
	}
}
