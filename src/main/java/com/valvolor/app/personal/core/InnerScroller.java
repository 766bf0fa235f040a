package com.valvolor.app.personal.core;

import android.view.View;

/**
 * 页面里的滚动控件（InnerListView / InnerScrollView）：顶部留出外层头部的高度，
 * 把滚动报给外层。
 */
public interface InnerScroller {

	/** 登记到外层的第 index 页 */
	void register2Outer(OuterScroller outerScroller, int index);

	/** 收触摸和刷新的 view：外面包了下拉刷新时是那个 PullToRefreshBase，否则是自己 */
	View getReceiveView();

	/**
	 * Set this when the scroller is wrapped, so touches forwarded from the outer header reach the
	 * wrapper.
	 */
	void setReceiveView(View receiveView);

	/** 在头部占位下面加一个自己的头 */
	void addHeaderView(View headerView);

	/** 本页开始(true) / 结束(false) 刷新，告诉外层 */
	void onRefresh(boolean refreshing);

	/** 从顶部滚过的距离 */
	int getInnerScrollY();

	/** 滚到 scrollY（只在头部占位范围内用） */
	void syncInnerScrollY(int scrollY);

	/** 顶部给外层头部留的高度 */
	void setHeaderPadding(int height);
}
