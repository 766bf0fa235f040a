/*
 * Stores the outer scroller and this page's index in setOuterScroller, which subclasses read when
 * they first register their scrolling view in onCreateView, and re-registers at once if that view
 * already exists. requestData only calls the empty initAdapter hook, and both refresh callbacks
 * end the refresh immediately, so nothing stays in the refreshing state.
 */
package com.valvolor.app.personal.fragment;

import android.support.v4.app.Fragment;

import com.valvolor.app.personal.core.InnerScroller;
import com.valvolor.app.personal.core.InnerScrollerContainer;
import com.valvolor.app.personal.core.OuterScroller;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;

/**
 * 头部 ViewPager 里每一页的基类：记下外层和自己是第几页，页面里的滚动控件登记到外层。
 */
public abstract class AbsDemoFragment extends Fragment implements InnerScrollerContainer,
		PullToRefreshBase.OnRefreshListener2 {

	protected OuterScroller mOuterScroller;
	protected int mIndex;

	@Override
	public void setOuterScroller(OuterScroller outerScroller, int myPosition) {
		mOuterScroller = outerScroller;
		mIndex = myPosition;
		// 页面已建好（复用的页面）时重新登记
		if (getInnerScroller() != null) {
			getInnerScroller().register2Outer(outerScroller, myPosition);
		}
	}

	/** 页面里的滚动控件，view 建好前为 null */
	public abstract InnerScroller getInnerScroller();

	/** 准备数据：建 Adapter（子类在 initAdapter 里放自己的数据） */
	protected void requestData() {
		initAdapter();
	}

	protected void initAdapter() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		refreshView.onRefreshComplete();
	}
}
