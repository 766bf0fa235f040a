/*
 * Start and end checks for any AbsListView, based on its visible children; an empty list counts as
 * being both at the top and at the bottom.
 */
package com.valvolor.app.personal.integrated.ptr.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * 列表类（AbsListView）的下拉刷新：第一项顶到头时可下拉，最后一项见底时可上拉。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = mRefreshableView;
		// The first child must also not be scrolled partly out of view, so its top has to reach
		// the top padding.
		return view.getChildCount() == 0
				|| (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = mRefreshableView;
		int count = view.getChildCount();
		if (count == 0) {
			return true;
		}
		View last = view.getChildAt(count - 1);
		// getChildAt indexes visible children only, so count - 1 is the last one on screen, and it
		// must end above the bottom padding.
		return view.getLastVisiblePosition() == view.getCount() - 1
				&& last.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
