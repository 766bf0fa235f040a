/*
 * Pull-to-refresh wrapper whose refreshable view is an InnerListView; the start and end checks
 * come from PullToRefreshAdapterViewBase.
 */
package com.valvolor.app.personal.integrated.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.valvolor.app.personal.core.InnerListView;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshAdapterViewBase;

/**
 * 包着 InnerListView 的下拉刷新；列表的触摸和刷新都交给这一层（receive view）。
 */
public class PullToRefreshInnerListView extends PullToRefreshAdapterViewBase<InnerListView> {

	public PullToRefreshInnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected InnerListView createRefreshableView(Context context, AttributeSet attrs) {
		// Runs inside the base constructor, so this subclass's own fields aren't set yet; only the
		// context and this are used here.
		InnerListView listView = new InnerListView(context);
		listView.setReceiveView(this);
		return listView;
	}

	/** 提示放在外层头部下面，不被头部盖住 */
	@Override
	protected int getHeaderLayoutTop() {
		return mRefreshableView.getHeaderPadding();
	}
}
