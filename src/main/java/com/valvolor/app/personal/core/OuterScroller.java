package com.valvolor.app.personal.core;

/**
 * 外层容器（MagicHeaderViewPager）：收各页内层的滚动，据此移动头部。
 */
public interface OuterScroller {

	/** 第 index 页的内层滚动控件登记到外层 */
	void registerInnerScroller(int index, InnerScroller innerScroller);

	/** 第 index 页滚到 scrollY（从页面顶部的头部占位算起） */
	void onInnerScroll(int index, int scrollY);

	/** 第 index 页开始 / 结束刷新 */
	void onInnerRefresh(int index, boolean refreshing);

	/** 头部能滚走的高度（不含吸顶的 tabs） */
	int getCollapsibleHeight();
}
