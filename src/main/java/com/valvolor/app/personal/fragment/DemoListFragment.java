/*
 * Builds one InnerListView on the first onCreateView, registers it with the outer scroller and
 * calls requestData once, then returns that same view on every later call.
 */
package com.valvolor.app.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvolor.app.personal.core.InnerListView;
import com.valvolor.app.personal.core.InnerScroller;

import java.util.ArrayList;

/**
 * 列表页：mListView 登记到外层；子类换 onCreateView，在 initAdapter 里建 mAdapter。
 */
public class DemoListFragment extends AbsDemoFragment {

	protected InnerListView mListView;
	protected BaseAdapter mAdapter;
	protected ArrayList mListItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is kept across view recreation, so a reused one still attached to its old
		// parent is detached first, because a View can't be added to a second parent.
		if (mListView == null) {
			mListView = new InnerListView(getActivity());
			mListView.register2Outer(mOuterScroller, mIndex);
			requestData();
		} else if (mListView.getParent() != null) {
			((ViewGroup) mListView.getParent()).removeView(mListView);
		}
		return mListView;
	}

	@Override
	public InnerScroller getInnerScroller() {
		return mListView;
	}
}
