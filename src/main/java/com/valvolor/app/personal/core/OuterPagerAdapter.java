package com.valvolor.app.personal.core;

/**
 * 外层 ViewPager 的 Adapter：拿到外层，再交给建出的每一页。
 */
public interface OuterPagerAdapter {
	/**
	 * MagicHeaderViewPager calls this before setting the adapter on its pager.
	 */
	void setOuterScroller(OuterScroller outerScroller);
}
