/*
 * Builds one InnerScrollView on the first onCreateView, registers it with the outer scroller and
 * fills it through requestData. Later calls return the same view after detaching it from any old
 * parent.
 */
package com.valvolor.app.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvolor.app.personal.core.InnerScrollView;
import com.valvolor.app.personal.core.InnerScroller;

/**
 * 滚动页：mScrollView 登记到外层；子类换 onCreateView 放自己的内容。
 */
public class DemoScrollFragment extends AbsDemoFragment {

	protected InnerScrollView mScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mScrollView == null) {
			mScrollView = new InnerScrollView(getActivity());
			mScrollView.register2Outer(mOuterScroller, mIndex);
			requestData();
		} else if (mScrollView.getParent() != null) {
			((ViewGroup) mScrollView.getParent()).removeView(mScrollView);
		}
		return mScrollView;
	}

	@Override
	public InnerScroller getInnerScroller() {
		return mScrollView;
	}
}
