/*
 * Pull-to-refresh wrapper around an InnerScrollView that decides start and end by comparing the
 * scroll offset with the height of the scroll view's first child.
 */
package com.valvolor.app.personal.integrated.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.valvolor.app.personal.core.InnerScrollView;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;

/**
 * 包着 InnerScrollView 的下拉刷新；滚动的触摸和刷新都交给这一层（receive view）。
 */
public class PullToRefreshInnerScrollView extends PullToRefreshBase<InnerScrollView> {

	public PullToRefreshInnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected InnerScrollView createRefreshableView(Context context, AttributeSet attrs) {
		InnerScrollView scrollView = new InnerScrollView(context);
		scrollView.setReceiveView(this);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Example: a 2000 px child in an 800 px view at scrollY 1200 gives 2000 >= 2000, so
		// pulling up can start; a content child must already be added.
		return mRefreshableView.getScrollY() + mRefreshableView.getHeight() >= mRefreshableView.getChildAt(0).getHeight();
	}

	/** 提示放在外层头部下面，不被头部盖住 */
	@Override
	protected int getHeaderLayoutTop() {
		return mRefreshableView.getHeaderPadding();
	}
}
