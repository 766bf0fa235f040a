/*
 * onInterceptTouchEvent takes over a clearly vertical drag only when the subclass reports being at
 * the matching edge, and onTouchEvent turns the drag into a half-size offset with a PULLING or
 * RELEASE state. On release it either settles into REFRESHING and calls the listener, or snaps
 * back. setOffset moves the content and tips by translation, and setState updates the tip picked
 * by the current mode.
 */
package com.valvolor.app.personal.integrated.ptr.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载：竖直 LinearLayout 里依次是头部提示、可刷新的 view、尾部提示。
 * 在顶部往下拉（或在底部往上拉）超过提示的高度再松手，就进入刷新并回调 OnRefreshListener2，
 * 数据回来后调用 onRefreshComplete() 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 这次拉动的方向 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	static final int RESET = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;

	protected T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private OnRefreshListener2<T> mOnRefreshListener;
	/**
	 * Set only when a drag is taken over; before the first drag it is null, which setState treats
	 * as the header.
	 */
	private Mode mCurrentMode;
	private int mState = RESET;
	private float mScaleRefreshing = 1f;
	private int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mBeingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 先画内容再画提示，提示不被内容盖住
		setChildrenDrawingOrderEnabled(true);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 120 px at density 2; the negative margins below hide the header
		// above the content and the footer below it.
		int height = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		lp.topMargin = -height;
		addView(mHeaderLayout, lp);
		// Called inside this constructor, so a subclass's own field initializers haven't run yet
		// when it builds the view.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载", "正在加载...");
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		lp.bottomMargin = -height;
		addView(mFooterLayout, lp);
	}

	/** 建可刷新的 view */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 已在底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	/** 头部提示离顶部的距离（上面被别的东西盖住时用） */
	protected int getHeaderLayoutTop() {
		return 0;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新时提示露出的比例（1 为整个提示） */
	public void setScaleRefreshing(float scale) {
		mScaleRefreshing = scale;
	}

	/** 刷新完成，收起提示 */
	public void onRefreshComplete() {
		// Does nothing when no pull or refresh is active; the mode of the last drag decides which
		// tip is reset.
		if (mState != RESET) {
			setOffset(0);
			setState(RESET);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Children are header 0, content 1 and footer 2; mapping 0 to 1, 1 to 0 and 2 to 2 draws
		// the content first.
		return i == 0 ? 1 : i == 1 ? 0 : i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// The move is left to the child while refreshing, once a drag is already taken, within
			// the touch slop, or when it is more sideways than vertical.
			if (mState == REFRESHING || mBeingDragged || Math.abs(dy) <= mTouchSlop
					|| Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
				break;
			}
			if (dy > 0 && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (dy < 0 && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
			} else {
				break;
			}
			// Restarting from here keeps the offset from jumping by the slop distance when the
			// drag begins.
			mDownY = ev.getY();
			mBeingDragged = true;
			break;
		default:
			break;
		}
		// Returning true steals the rest of the gesture from the child, so later events come to
		// onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mBeingDragged) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// 拉动距离减半，有阻尼感
			int offset = (int) ((ev.getY() - mDownY) / 2);
			// Clamped to the pull direction, so dragging back past the start gives offset 0
			// instead of showing the other tip.
			offset = mCurrentMode == Mode.PULL_FROM_START ? Math.max(offset, 0) : Math.min(offset, 0);
			setOffset(offset);
			// Example with a 120 px tip: a 180 px drag gives 90, PULLING; a 260 px drag gives 130,
			// RELEASE. The header height serves for the footer too, as both are built with one
			// height.
			setState(Math.abs(offset) >= mHeaderLayout.getHeight() ? RELEASE : PULLING);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			if (mState == RELEASE) {
				// With scale 1 the whole 120 px tip stays shown while refreshing; with 0.5 only 60
				// px does.
				int shown = (int) (mHeaderLayout.getHeight() * mScaleRefreshing);
				setOffset(mCurrentMode == Mode.PULL_FROM_START ? shown : -shown);
				setState(REFRESHING);
				if (mOnRefreshListener != null) {
					if (mCurrentMode == Mode.PULL_FROM_START) {
						mOnRefreshListener.onPullDownToRefresh(this);
					} else {
						mOnRefreshListener.onPullUpToRefresh(this);
					}
				}
			} else {
				setOffset(0);
				setState(RESET);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void setOffset(int offset) {
		mRefreshableView.setTranslationY(offset);
		// 不拉时提示留在原位（藏在上面），否则内容滚动后会露出来
		mHeaderLayout.setTranslationY(offset > 0 ? offset + getHeaderLayoutTop() : 0);
		mFooterLayout.setTranslationY(Math.min(offset, 0));
	}

	private void setState(int state) {
		mState = state;
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		layout.setState(state);
	}

	/** 提示：进度圈 + 状态文字 */
	static class LoadingLayout extends LinearLayout {

		private ProgressBar mProgress;
		private TextView mText;
		private String mPullLabel, mReleaseLabel, mRefreshingLabel;

		LoadingLayout(Context context, String pull, String release, String refreshing) {
			super(context);
			setGravity(Gravity.CENTER);
			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(mProgress);
			mText = new TextView(context);
			mText.setTextColor(0xFF666666);
			mText.setPadding((int) (10 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
			addView(mText);
			mPullLabel = pull;
			mReleaseLabel = release;
			mRefreshingLabel = refreshing;
			setState(RESET);
		}

		void setState(int state) {
			// RESET and PULLING both show the pull label; the progress circle is visible only
			// while refreshing.
			mText.setText(state == RELEASE ? mReleaseLabel : state == REFRESHING ? mRefreshingLabel : mPullLabel);
			mProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		}
	}
}
