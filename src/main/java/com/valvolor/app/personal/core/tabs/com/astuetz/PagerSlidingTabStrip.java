/*
 * Shows one TextView tab per adapter page in a horizontal scroller and draws an indicator bar
 * under the current page, plus optional dots. It follows the ViewPager through mPageListener.
 * setViewPager attaches that listener and rebuilds the tabs, and page events update the current
 * index and offset, forward to the optional delegate and redraw. onDraw slides the bar between
 * neighbouring tabs by the offset and draws a dot beside the text of each marked tab.
 */
package com.valvolor.app.personal.core.tabs.com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标题，当前页下面画指示条；setShowDot / setHideDot 在某个标签上显示 / 去掉小红点。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout mTabs;
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegate;
	/**
	 * mCurrent and mOffset are the pager position and the fraction toward the next page; the
	 * listener sets them and onDraw reads them.
	 */
	private int mCurrent;
	private float mOffset;
	private int mTextColor = 0xFF666666;
	private boolean mShouldExpand;
	/**
	 * Tab indices that show a dot. Indices past the tab count stay stored but are not drawn.
	 */
	private SparseBooleanArray mDots = new SparseBooleanArray();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;

	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mCurrent = position;
			mOffset = positionOffset;
			// Redraws on each scroll frame so the bar moves with the finger.
			invalidate();
			if (mDelegate != null) {
				mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mCurrent = position;
			mOffset = 0;
			invalidate();
			View tab = mTabs.getChildAt(position);
			if (tab != null) {
				// Centres the selected tab: a tab at left 500 that is 100 wide, in a 400-wide
				// strip, gives scrollX 350. HorizontalScrollView clamps values out of range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (mDelegate != null) {
				mDelegate.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mDelegate != null) {
				mDelegate.onPageScrollStateChanged(state);
			}
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		setFillViewport(true);
		// ViewGroups skip onDraw by default, so drawing is enabled here for the bar and the dots.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Detaching from the old pager stops its events from driving this strip.
		if (mPager != null) {
			mPager.removeOnPageChangeListener(mPageListener);
		}
		mPager = pager;
		pager.addOnPageChangeListener(mPageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegate = listener;
	}

	/** 按 Adapter 的标题重建标签 */
	public void notifyDataSetChanged() {
		// Needs setViewPager first. All tabs are rebuilt, so text colour and expand mode are
		// reapplied from the fields.
		mTabs.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = (int) (12 * mDensity);
		for (int i = 0; i < count; i++) {
			// Final copy for the click listener, which selects that page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTextColor(mTextColor);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// In expand mode each tab gets an equal weighted share of the width; otherwise each
			// tab wraps its text.
			mTabs.addView(tab, mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		mCurrent = mPager.getCurrentItem();
		mOffset = 0;
		invalidate();
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(textColor);
		}
	}

	/** 标签平分宽度 */
	public void setShouldExpand(boolean shouldExpand) {
		// Rebuilds now only if a pager is bound; otherwise the mode applies at setViewPager.
		mShouldExpand = shouldExpand;
		if (mPager != null) {
			notifyDataSetChanged();
		}
	}

	/** 第 tab 个标签显示小红点 */
	public void setShowDot(int tab) {
		mDots.put(tab, true);
		invalidate();
	}

	/** 去掉第 tab 个标签的小红点 */
	public void setHideDot(int tab) {
		mDots.delete(tab);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabs.getChildCount();
		// Nothing is drawn before tabs exist or when the current index is past the last tab.
		if (count == 0 || mCurrent >= count) {
			return;
		}
		// 指示条：跟着翻页在两个标签间移动
		View cur = mTabs.getChildAt(mCurrent);
		float left = cur.getLeft();
		float right = cur.getRight();
		// Interpolates toward the next tab. For example, offset 0.25 with the current tab at
		// 0..100 and the next at 100..260 gives a bar from 25 to 140.
		if (mOffset > 0 && mCurrent < count - 1) {
			View next = mTabs.getChildAt(mCurrent + 1);
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		int h = getHeight();
		mPaint.setColor(mTextColor);
		// The bar is 2 dp tall along the bottom edge, in the text colour.
		canvas.drawRect(left, h - 2 * mDensity, right, h, mPaint);
		// 小红点：标题右上角
		mPaint.setColor(0xFFFF3B30);
		for (int i = 0; i < mDots.size(); i++) {
			int index = mDots.keyAt(i);
			if (index < count) {
				TextView tab = (TextView) mTabs.getChildAt(index);
				float textWidth = tab.getPaint().measureText(tab.getText().toString());
				// cx is just right of the centred text: the tab centre plus half the text width
				// plus 4 dp. cy is roughly the top of a vertically centred line of that text size.
				float cx = tab.getLeft() + (tab.getWidth() + textWidth) / 2 + 4 * mDensity;
				float cy = (h - tab.getTextSize()) / 2;
				canvas.drawCircle(cx, cy, 3 * mDensity, mPaint);
			}
		}
	}
}
