/*
 * Overlays a header, made of custom header views plus a tabs area, on a ViewPager. The header
 * moves up by the current page's scroll, clamped to the collapsible height, so only the tabs stay
 * pinned. Each page's InnerScroller registers by index, gets a top spacer equal to the header
 * height, and reports its scrolls; only the current page's reports move the header. When paging
 * starts or a page is selected, syncPages scrolls the other pages at least as far as the header is
 * collapsed. dispatchTouchEvent hands vertical drags that begin on the header to the current page.
 */
package com.valvolor.app.personal.core;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valvolor.app.personal.core.tabs.com.astuetz.PagerSlidingTabStrip;

/**
 * 头部 + tabs 盖在 ViewPager 上面；每页顶部留出头部的高度，
 * 当前页往上滚多少头部就上移多少，直到只剩吸顶的 tabs。
 * 用法：匿名子类实现 initTabsArea，往里放 tabs，再 setTabsArea / setPagerSlidingTabStrip。
 */
public abstract class MagicHeaderViewPager extends FrameLayout implements OuterScroller {

	/** 固定 id：FragmentPagerAdapter 按它放页面，重建时也按它找回 */
	private static final int PAGER_ID = 0x00fe0001;

	private ScrollableViewPager mViewPager;
	private LinearLayout mHeader;
	private LinearLayout mHeaderViews;
	private View mTabsArea;
	private PagerSlidingTabStrip mTabStrip;
	/**
	 * Maps page index to scroller. Entries are only added or overwritten here, so a recreated page
	 * replaces the old entry for its index.
	 */
	private SparseArray<InnerScroller> mInners = new SparseArray<InnerScroller>();
	/**
	 * Last seen header height, set from the layout listener and applied as every page's spacer.
	 */
	private int mHeaderHeight;

	private int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mDownInHeader;
	/**
	 * Non-null while a drag is being redirected to a page; cleared on each DOWN and after UP or
	 * CANCEL.
	 */
	private View mForwardTarget;

	public MagicHeaderViewPager(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mViewPager = new ScrollableViewPager(context);
		mViewPager.setId(PAGER_ID);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeaderViews = new LinearLayout(context);
		mHeaderViews.setOrientation(LinearLayout.VERTICAL);
		mHeader.addView(mHeaderViews, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout tabsArea = new LinearLayout(context);
		tabsArea.setOrientation(LinearLayout.VERTICAL);
		mHeader.addView(tabsArea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 头部高度变了：各页的顶部占位跟着变
		mHeader.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// Only height changes matter. The update is posted so page params are not changed
				// during this layout, and afterwards the header is repositioned for the current
				// page.
				if (b - t != mHeaderHeight) {
					mHeaderHeight = b - t;
					post(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < mInners.size(); i++) {
								mInners.valueAt(i).setHeaderPadding(mHeaderHeight);
							}
							updateHeader(mViewPager.getCurrentItem());
						}
					});
				}
			}
		});

		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Syncing as soon as a drag or settle begins aligns the neighbouring page before
				// it becomes visible.
				if (state != ViewPager.SCROLL_STATE_IDLE) {
					syncPages();
				}
			}

			@Override
			public void onPageSelected(int position) {
				syncPages();
				updateHeader(position);
			}
		});

		// Runs from the constructor, so a subclass's own fields are not yet initialised when
		// initTabsArea is called.
		initTabsArea(tabsArea);
	}

	/** 子类往 container 里放 tabs */
	protected abstract void initTabsArea(LinearLayout container);

	/** 头部里吸顶、不滚走的部分 */
	public void setTabsArea(ViewGroup tabsArea) {
		mTabsArea = tabsArea;
	}

	public void setPagerSlidingTabStrip(PagerSlidingTabStrip tabStrip) {
		mTabStrip = tabStrip;
		// Either call order works: the strip binds now if an adapter exists, and otherwise
		// setPagerAdapter binds it.
		if (mViewPager.getAdapter() != null) {
			tabStrip.setViewPager(mViewPager);
		}
	}

	public void setPagerAdapter(FragmentPagerAdapter adapter) {
		// The adapter gets this container before setAdapter so the pages it creates can register.
		if (adapter instanceof OuterPagerAdapter) {
			((OuterPagerAdapter) adapter).setOuterScroller(this);
		}
		mViewPager.setAdapter(adapter);
		if (mTabStrip != null) {
			mTabStrip.setViewPager(mViewPager);
		}
	}

	public ScrollableViewPager getViewPager() {
		return mViewPager;
	}

	/** 页面切换的监听挂到 tabs 上；没有 tabs 时返回 false */
	public boolean setTabOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		if (mTabStrip == null) {
			return false;
		}
		mTabStrip.setOnPageChangeListener(listener);
		return true;
	}

	public void addHeaderView(View view) {
		mHeaderViews.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void registerInnerScroller(int index, InnerScroller innerScroller) {
		mInners.put(index, innerScroller);
		// A newly registered page gets the current spacer and is scrolled to at least the current
		// collapse, so the header does not cover its content.
		innerScroller.setHeaderPadding(mHeaderHeight);
		int collapsed = (int) -mHeader.getTranslationY();
		if (innerScroller.getInnerScrollY() < collapsed) {
			innerScroller.syncInnerScrollY(collapsed);
		}
	}

	@Override
	public void onInnerScroll(int index, int scrollY) {
		if (index == mViewPager.getCurrentItem()) {
			// The translation is -clamp(scrollY, 0, collapsible). For example, with 400
			// collapsible, scrollY 150 gives -150, scrollY 900 gives -400 and leaves only the
			// tabs, and a negative scrollY gives 0.
			mHeader.setTranslationY(-Math.min(Math.max(scrollY, 0), getCollapsibleHeight()));
		}
	}

	@Override
	public void onInnerRefresh(int index, boolean refreshing) {
		// Swipe paging stays off while a page reports a refresh in progress.
		mViewPager.setScrollable(!refreshing);
	}

	@Override
	public int getCollapsibleHeight() {
		// If setTabsArea was never called, the whole header height counts as collapsible.
		return mHeader.getHeight() - (mTabsArea == null ? 0 : mTabsArea.getHeight());
	}

	private void updateHeader(int position) {
		InnerScroller inner = mInners.get(position);
		if (inner != null) {
			onInnerScroll(position, inner.getInnerScrollY());
		}
	}

	/** 别的页至少滚到头部现在收起的位置，切过去时内容不被头部挡住 */
	private void syncPages() {
		// Pages already scrolled further than this are left alone, so they keep their own
		// position.
		int collapsed = (int) -mHeader.getTranslationY();
		for (int i = 0; i < mInners.size(); i++) {
			InnerScroller inner = mInners.valueAt(i);
			if (inner.getInnerScrollY() < collapsed) {
				inner.syncInnerScrollY(collapsed);
			}
		}
	}

	/**
	 * 在头部上竖着拖：取消头部里的点击，把这次触摸转给当前页（滚动、惯性、下拉刷新都由页面处理）。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mForwardTarget = null;
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Tests against the header's translated bottom, so once the header is collapsed only
			// its visible part counts.
			mDownInHeader = ev.getY() < mHeader.getBottom() + mHeader.getTranslationY();
		}
		// While redirecting, every later event of the gesture goes to the page instead of normal
		// dispatch.
		if (mForwardTarget != null) {
			return forward(ev);
		}
		float dy = Math.abs(ev.getY() - mDownY);
		// Redirects only a drag that starts on the header, passes touch slop and is more vertical
		// than horizontal; horizontal drags stay with the ViewPager.
		if (mDownInHeader && action == MotionEvent.ACTION_MOVE && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX)) {
			InnerScroller inner = mInners.get(mViewPager.getCurrentItem());
			// The receive view must be attached, because forward reads its window location.
			if (inner != null && inner.getReceiveView().getParent() != null) {
				// A CANCEL sent through normal dispatch tells header children, such as a pressed
				// button, that the gesture has ended for them.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				mForwardTarget = inner.getReceiveView();
				// The page never received the real DOWN, so a synthetic DOWN at the start point is
				// sent first and then the current MOVE.
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				down.setLocation(mDownX, mDownY);
				forward(down);
				down.recycle();
				return forward(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean forward(MotionEvent ev) {
		View target = mForwardTarget;
		int[] me = new int[2];
		int[] it = new int[2];
		getLocationInWindow(me);
		target.getLocationInWindow(it);
		MotionEvent e = MotionEvent.obtain(ev);
		// Shifts the coordinates from this view's frame to the target's using window locations.
		// For example, with this view at y 100 and the target at y 300, event y 50 becomes -150.
		e.offsetLocation(me[0] - it[0], me[1] - it[1]);
		boolean handled = target.dispatchTouchEvent(e);
		e.recycle();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mForwardTarget = null;
		}
		return handled;
	}
}
