/*
 * Lays out every adapter item side by side in one row and scrolls that row with the view's own
 * scrollX. A data change only sets a flag and requests layout. The next onMeasure rebuilds all
 * children, and onLayout places them left to right and computes the scroll limit mMaxX. Drags,
 * flings and scroller steps are all clamped to 0..mMaxX. Every touch goes to the children first
 * and then to a GestureDetector, whose tap handler finds the child under the finger and reports an
 * item click.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向列表(发现页分类条):adapter 的每一项从左到右排,可左右滑动,点击回调 OnItemClickListener。
 * 分类不多,每次数据变化重建全部子 View。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the observer and cleared by onMeasure once the children have been rebuilt.
	 */
	private boolean mDataChanged;
	/**
	 * Largest allowed scrollX: the total child width minus this view's width, never below 0. It is
	 * recomputed in each onLayout.
	 */
	private int mMaxX;
	private OverScroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling, so a new touch catches the row where it is.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Stops a parent such as a vertical list from taking the gesture once scrolling
				// starts.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the previous position minus the current one, so dragging left
				// raises scrollX. For example, scrollX 100 with distance 30 becomes 130, capped at
				// mMaxX.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because scrollX grows as the finger moves left. The
				// bounds 0..mMaxX keep the fling inside the row, and computeScroll then advances
				// it frame by frame.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					// Hit rects are in content coordinates, so the tap's x is shifted by scrollX.
					// For example, a tap at x 50 with scrollX 200 tests content x 250.
					if (rect.contains((int) e.getX() + getScrollX(), (int) e.getY())) {
						// The child index equals the adapter position, because onMeasure adds one
						// child per item in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, mMaxX));
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		scrollTo(0, 0);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mDataChanged) {
			mDataChanged = false;
			// All children are rebuilt with no recycling: getView always receives a null
			// convertView.
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// An item without params gets its natural width and the row's full height.
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is unspecified, so each item takes its natural width however long the row
			// grows.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// With an exact height the super result stands; otherwise the height follows the tallest
		// child.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// For example, children totalling 900px in a view 360px wide give mMaxX 540.
		mMaxX = Math.max(0, x - (right - left));
		// Re-clamps the current scroll when the content or the width has shrunk.
		scrollTo(clamp(getScrollX()), 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees each event even when a child consumed it, so scrolling still works
		// over clickable items.
		return mGesture.onTouchEvent(ev) || handled;
	}
}
