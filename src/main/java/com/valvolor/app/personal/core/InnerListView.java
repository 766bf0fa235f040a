/*
 * This ListView takes part in a collapsing outer header. A selectable header spacer reserves room
 * for the outer header. A non-selectable footer filler is stretched so the list can always scroll
 * far enough to collapse that header. The list registers with an OuterScroller and reports its
 * position on every onScroll, computing it from the spacer row's offset. syncInnerScrollY and
 * setHeaderPadding let the outer side align this page with the header.
 */
package com.valvolor.app.personal.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 页面里的 ListView：第一个头是外层头部的占位，最后一个尾是补白（内容不足时撑高，让头部能滚走）。
 */
public class InnerListView extends ListView implements InnerScroller, AbsListView.OnScrollListener {

	/** 用户滚动列表时的回调 */
	public interface OnInnerScroll {
		void OnInnerScrollListerner();
	}

	/**
	 * Null until register2Outer; every use checks for null.
	 */
	private OuterScroller mOuterScroller;
	private int mIndex;
	private View mReceiveView;
	private View mPadding;
	private View mEmptyView;
	private int mEmptyWidth = LayoutParams.MATCH_PARENT;
	private int mEmptyOffset;
	private OnInnerScroll mOnInnerScroll;
	/**
	 * Last state from onScrollStateChanged, used to tell user scrolling apart from layout-driven
	 * onScroll calls.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	public InnerListView(Context context) {
		super(context);
		mPadding = new View(context);
		mPadding.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// 占位设成可选：非触摸模式下列表会选中第一个可选行，占位不可选就会被滚出去
		addHeaderView(mPadding, null, true);
		mEmptyView = new View(context);
		mEmptyView.setLayoutParams(new AbsListView.LayoutParams(mEmptyWidth, 0));
		addFooterView(mEmptyView, null, false);
		// The list listens to itself. Calling setOnScrollListener from outside would replace this
		// and stop the reports to the outer container.
		setOnScrollListener(this);
	}

	@Override
	public void register2Outer(OuterScroller outerScroller, int index) {
		mOuterScroller = outerScroller;
		mIndex = index;
		if (outerScroller != null) {
			outerScroller.registerInnerScroller(index, this);
		}
	}

	@Override
	public View getReceiveView() {
		return mReceiveView == null ? this : mReceiveView;
	}

	@Override
	public void setReceiveView(View receiveView) {
		mReceiveView = receiveView;
	}

	@Override
	public void onRefresh(boolean refreshing) {
		if (mOuterScroller != null) {
			mOuterScroller.onInnerRefresh(mIndex, refreshing);
		}
	}

	@Override
	public int getInnerScrollY() {
		// With no children there is no offset to measure, so 0 is reported.
		if (getChildCount() == 0) {
			return 0;
		}
		// 第一行（占位）已滚出时头部早已全部收起，给个足够大的值
		return getFirstVisiblePosition() == 0 ? -getChildAt(0).getTop() : Integer.MAX_VALUE / 2;
	}

	@Override
	public void syncInnerScrollY(int scrollY) {
		// Places row 0 (the spacer) at -scrollY. This is exact only while scrollY lies within the
		// spacer's height.
		setSelectionFromTop(0, -scrollY);
	}

	@Override
	public void setHeaderPadding(int height) {
		if (mPadding.getLayoutParams().height != height) {
			setSize(mPadding, LayoutParams.MATCH_PARENT, height);
		}
	}

	public int getHeaderPadding() {
		return mPadding.getLayoutParams().height;
	}

	/** 补白用的 view */
	public void setCustomEmptyView(View emptyView) {
		// Swaps the footer, keeping the current width with height 0 until the next layoutChildren
		// computes it.
		removeFooterView(mEmptyView);
		mEmptyView = emptyView;
		mEmptyView.setLayoutParams(new AbsListView.LayoutParams(mEmptyWidth, 0));
		addFooterView(mEmptyView, null, false);
	}

	/** 补白的宽，和加在算出高度上的偏移（负数让补白变矮） */
	public void setCustomEmptyViewHeight(int width, int offset) {
		mEmptyWidth = width;
		mEmptyOffset = offset;
		// Keeps the current height; the new offset takes effect at the next layout pass.
		setSize(mEmptyView, width, mEmptyView.getLayoutParams().height);
	}

	/** 补白的颜色 */
	public void setContentAutoCompletionColor(int color) {
		mEmptyView.setBackgroundColor(color);
	}

	public void setOnCustomScroll(OnInnerScroll onInnerScroll) {
		mOnInnerScroll = onInnerScroll;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 整个列表都在屏内时才量得出内容高度，据此定补白高度
		if (getChildCount() > 0 && getFirstVisiblePosition() == 0 && getLastVisiblePosition() == getCount() - 1) {
			// content runs from the top of row 0 to the filler, so it covers the spacer plus the
			// rows. The filler height is list height + collapsible - content + offset. For
			// example, a 1000 px list, 400 collapsible, 900 content and offset 0 give a 500 px
			// filler.
			int content = mEmptyView.getTop() - getChildAt(0).getTop();
			int collapsible = mOuterScroller == null ? 0 : mOuterScroller.getCollapsibleHeight();
			final int height = Math.max(0, getHeight() + collapsible - content + mEmptyOffset);
			if (height != mEmptyView.getLayoutParams().height) {
				// Posted so the layout params are not changed inside this layout pass; the change
				// then triggers a fresh layout.
				post(new Runnable() {
					@Override
					public void run() {
						setSize(mEmptyView, mEmptyWidth, height);
					}
				});
			}
		}
	}

	/** 改原来的 LayoutParams（里面记着列表给的 viewType，换新的会被当成普通行回收） */
	private static void setSize(View view, int width, int height) {
		// The params are changed in place, so the list's own AbsListView.LayoutParams object stays
		// on the view.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOuterScroller != null) {
			// Reported on every onScroll, including layout-driven ones, so the header also follows
			// data changes.
			mOuterScroller.onInnerScroll(mIndex, getInnerScrollY());
		}
		// 只报用户拖动 / 惯性引起的滚动，不报数据刷新时的重新布局
		if (mOnInnerScroll != null && mScrollState != SCROLL_STATE_IDLE) {
			mOnInnerScroll.OnInnerScrollListerner();
		}
	}
}
