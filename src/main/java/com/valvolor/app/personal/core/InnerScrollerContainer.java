/*
 * Lets a page receive the outer scroller together with its own page index.
 */
package com.valvolor.app.personal.core;

/**
 * 放内层滚动控件的页面（Fragment），知道外层和自己在第几页。
 */
public interface InnerScrollerContainer {
	void setOuterScroller(OuterScroller outerScroller, int myPosition);
}
