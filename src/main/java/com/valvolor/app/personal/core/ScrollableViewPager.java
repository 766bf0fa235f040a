/*
 * A ViewPager whose swipe paging can be switched off. When mScrollable is false, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches, while setCurrentItem still
 * changes pages.
 */
package com.valvolor.app.personal.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 可关掉左右滑动的 ViewPager（页面刷新时不让滑走）；点 tab 切页不受影响。
 */
public class ScrollableViewPager extends ViewPager {

	private boolean mScrollable = true;

	public ScrollableViewPager(Context context) {
		super(context);
	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScrollable && super.onTouchEvent(ev);
	}
}
