/*
 * This ScrollView takes part in a collapsing outer header. It holds one vertical LinearLayout
 * containing, top to bottom, the header spacer, any added headers, the page content and a filler
 * view. onLayout sizes the filler so the content plus the filler is tall enough to scroll the
 * outer header out of view. onScrollChanged reports every vertical scroll to the registered
 * OuterScroller. Headers and content are inserted by index, so this order holds whatever order the
 * calls come in.
 */
package com.valvolor.app.personal.core;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 页面里的 ScrollView：内容依次是外层头部的占位、自己的头、内容、补白（内容不足时撑高，让头部能滚走）。
 */
public class InnerScrollView extends ScrollView implements InnerScroller {

	private OuterScroller mOuterScroller;
	private int mIndex;
	private View mReceiveView;
	/**
	 * The ScrollView's only child; every other view lives inside it.
	 */
	private LinearLayout mContent;
	private View mPadding;
	private View mContentView;
	private View mEmptyView;
	private int mEmptyWidth = LayoutParams.MATCH_PARENT;
	private int mEmptyOffset;

	public InnerScrollView(Context context) {
		super(context);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mPadding = new View(context);
		mContent.addView(mPadding, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mEmptyView = new View(context);
		mContent.addView(mEmptyView, new LinearLayout.LayoutParams(mEmptyWidth, 0));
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
	public void addHeaderView(View headerView) {
		// Inserts above the content, or above the filler when there is no content yet, so later
		// headers land after earlier ones and still above the content.
		int index = mContent.indexOfChild(mContentView == null ? mEmptyView : mContentView);
		mContent.addView(headerView, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onRefresh(boolean refreshing) {
		if (mOuterScroller != null) {
			mOuterScroller.onInnerRefresh(mIndex, refreshing);
		}
	}

	@Override
	public int getInnerScrollY() {
		// The spacer is the first child, so the plain scroll offset is the distance scrolled past
		// the top of the spacer.
		return getScrollY();
	}

	@Override
	public void syncInnerScrollY(int scrollY) {
		// ScrollView.scrollTo clamps to the scroll range, so a value past the end stops at the
		// bottom.
		scrollTo(0, scrollY);
	}

	@Override
	public void setHeaderPadding(int height) {
		if (mPadding.getLayoutParams().height != height) {
			mPadding.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		}
	}

	public int getHeaderPadding() {
		return mPadding.getLayoutParams().height;
	}

	/** 页面内容，放在占位和头下面 */
	public void setContentView(View contentView) {
		// Replaces any earlier content, always inserting it directly above the filler.
		if (mContentView != null) {
			mContent.removeView(mContentView);
		}
		mContentView = contentView;
		mContent.addView(contentView, mContent.indexOfChild(mEmptyView),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 补白用的 view */
	public void setCustomEmptyView(View emptyView) {
		// Reuses the old filler's index so the new filler stays last.
		int index = mContent.indexOfChild(mEmptyView);
		mContent.removeView(mEmptyView);
		mEmptyView = emptyView;
		mContent.addView(emptyView, index, new LinearLayout.LayoutParams(mEmptyWidth, 0));
	}

	/** 补白的宽，和加在算出高度上的偏移（负数让补白变矮） */
	public void setCustomEmptyViewHeight(int width, int offset) {
		mEmptyWidth = width;
		mEmptyOffset = offset;
		mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(width, mEmptyView.getLayoutParams().height));
	}

	/** 补白的颜色 */
	public void setContentAutoCompletionColor(int color) {
		mEmptyView.setBackgroundColor(color);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Everything but the filler counts as content. For example, a 1200 px view, 300
		// collapsible, 800 content and offset -50 give 1200 + 300 - 800 - 50 = 650.
		int content = mContent.getHeight() - mEmptyView.getHeight();
		int collapsible = mOuterScroller == null ? 0 : mOuterScroller.getCollapsibleHeight();
		final int height = Math.max(0, getHeight() + collapsible - content + mEmptyOffset);
		if (height != mEmptyView.getLayoutParams().height) {
			// Posted so the filler's params are not changed inside this layout pass.
			post(new Runnable() {
				@Override
				public void run() {
					mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(mEmptyWidth, height));
				}
			});
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOuterScroller != null) {
			// t is the new vertical scroll position, measured from the top of the spacer.
			mOuterScroller.onInnerScroll(mIndex, t);
		}
	}
}
