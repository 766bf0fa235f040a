/*
 * A ListView with a pull-down refresh header and an optional load-more footer. onTouchEvent moves
 * the header through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING by changing its top
 * padding, and calls OnRefreshListener when the pull is released far enough; the caller ends the
 * cycle with onRefreshComplete. The scroll callbacks track whether the last row is visible. A load
 * starts when scrolling stops there in auto mode, or when the footer is tapped in manual mode, and
 * the caller ends it with onLoadMoreComplete. No load starts while a refresh is running, and no
 * pull is tracked during one.
 */
package com.valvolor.app.RefreshLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载更多的 ListView。
 * 头部(下拉刷新)是第一个 header,由代码生成;尾部(加载更多)在可以加载更多时才加上。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离与头部位移之比 */
	private static final int RATIO = 3;
	/**
	 * changeHeadView sets the padding itself only for REFRESHING (zero) and DONE (hidden); during
	 * the two pull states, onTouchEvent sets it.
	 */
	private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

	private LinearLayout mHeadView, mEndView;
	private ProgressBar mHeadProgress, mEndProgress;
	private TextView mHeadText, mEndText;
	/**
	 * Measured once in the constructor; a top padding of minus this height hides the header.
	 */
	private int mHeadHeight;
	private int mHeadState = DONE;
	/**
	 * True from startLoadMore until onLoadMoreComplete; while it is set, any further load request
	 * is dropped.
	 */
	private boolean mLoading;
	/**
	 * True once the gesture has a start point, which is only taken while the first row is visible;
	 * it is cleared on up or cancel.
	 */
	private boolean mRecording;
	private float mStartY;

	private boolean mCanRefresh = true;
	private boolean mCanLoadMore;
	private boolean mAutoLoadMore = true;
	/**
	 * Written by onScroll and read when scrolling becomes idle.
	 */
	private boolean mAtBottom;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private OnCustomDistanceScroll mDistanceScroll;
	private GestureDetector mGestureDetector;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = newBar(context);
		mHeadProgress = (ProgressBar) mHeadView.getChildAt(0);
		mHeadText = (TextView) mHeadView.getChildAt(1);
		// Measured without constraints so the height is known before any layout pass; this is the
		// height the negative padding hides.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		// Added as a non-selectable first header, so it sits at list position 0, which
		// setSelection(0) during a pull keeps in view.
		addHeaderView(mHeadView, null, false);
		changeHeadView();

		mEndView = newBar(context);
		mEndProgress = (ProgressBar) mEndView.getChildAt(0);
		mEndText = (TextView) mEndView.getChildAt(1);
		mEndView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 非自动加载时点击尾部加载
				if (!mAutoLoadMore) {
					startLoadMore();
				}
			}
		});
		// Only the text is set here; the footer is attached to the list by setCanLoadMore.
		changeEndView();
		// Registers this list for its own scroll callbacks, which drive auto load-more and
		// OnCustomDistanceScroll.
		super.setOnScrollListener(this);
	}

	/** 一行:小进度条 + 文字 */
	private LinearLayout newBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		// 12dp converted to pixels; used as the bar's vertical padding and as the gap before the
		// text.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(0, pad, 0, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		bar.addView(progress);
		TextView text = new TextView(context);
		text.setPadding(pad, 0, 0, 0);
		text.setTextColor(0xff999999);
		bar.addView(text);
		return bar;
	}

	private void changeHeadView() {
		switch (mHeadState) {
		case PULL_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadText.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadProgress.setVisibility(View.VISIBLE);
			mHeadText.setText("正在刷新...");
			mHeadView.setPadding(0, 0, 0, 0);
			break;
		default:
			mHeadProgress.setVisibility(View.GONE);
			mHeadText.setText("下拉刷新");
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			break;
		}
	}

	private void changeEndView() {
		mEndProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mEndText.setText(mLoading ? "正在加载..." : (mAutoLoadMore ? "上拉加载更多" : "点击加载更多"));
	}

	/** VideoNews: 横向滑动交给头部的轮播图,列表不拦截 */
	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every intercepted event is fed to the detector; when it returns true, the list declines
		// to intercept and the child keeps the gesture.
		boolean horizontal = mGestureDetector != null && mGestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev) && !horizontal;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mHeadState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					mRecording = true;
					mStartY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mRecording && getFirstVisiblePosition() == 0) {
					mRecording = true;
					mStartY = ev.getY();
				}
				if (mRecording) {
					// The distance is divided by RATIO, so the header moves a third as far as the
					// finger. For example, with a 150px header, a 450px drag gives offset 150 and
					// reaches RELEASE_TO_REFRESH, while a 300px drag gives 100 and stays in
					// PULL_TO_REFRESH.
					int offset = (int) ((ev.getY() - mStartY) / RATIO);
					// Dragging back to the start point or above gives DONE, which hides the header
					// again and lets the list scroll normally.
					int state = offset >= mHeadHeight ? RELEASE_TO_REFRESH : (offset > 0 ? PULL_TO_REFRESH : DONE);
					if (state != mHeadState) {
						mHeadState = state;
						changeHeadView();
					}
					if (mHeadState != DONE) {
						// The padding grows from -mHeadHeight (hidden) past zero, so the header
						// follows the pull. Returning true skips the list's own scrolling for this
						// move.
						mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
						setSelection(0);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing past the threshold switches to REFRESHING, which holds the header
				// fully open until onRefreshComplete; a shorter pull simply snaps back.
				mRecording = false;
				if (mHeadState == RELEASE_TO_REFRESH) {
					mHeadState = REFRESHING;
					changeHeadView();
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				} else if (mHeadState == PULL_TO_REFRESH) {
					mHeadState = DONE;
					changeHeadView();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部时自动加载
		if (scrollState == SCROLL_STATE_IDLE && mAtBottom && mAutoLoadMore) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer; for example, first 5 plus 6 visible
		// reaches 11 items, which counts as the bottom.
		mAtBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (mDistanceScroll != null) {
			mDistanceScroll.onScrollDistance();
		}
	}

	private void startLoadMore() {
		// Each guard drops the request without notice: loading is off, a load is already running,
		// a refresh is in progress, or there is no listener.
		if (!mCanLoadMore || mLoading || mHeadState == REFRESHING || mLoadMoreListener == null) {
			return;
		}
		mLoading = true;
		changeEndView();
		mLoadMoreListener.onLoadMore();
	}

	/** 刷新结束,收起头部 */
	public void onRefreshComplete() {
		// Setting DONE also restores the negative padding that hides the header.
		mHeadState = DONE;
		changeHeadView();
	}

	/** 加载结束,尾部恢复 */
	public void onLoadMoreComplete() {
		mLoading = false;
		changeEndView();
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/** 尾部只在可以加载更多时显示 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// The footer count stops the footer from being added twice; this check assumes mEndView is
		// the only footer.
		if (canLoadMore && getFooterViewsCount() == 0) {
			addFooterView(mEndView, null, false);
		} else if (!canLoadMore && getFooterViewsCount() > 0) {
			removeFooterView(mEndView);
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		changeEndView();
	}

	/** 设置了监听即可下拉刷新 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
		// Setting a listener enables pulling and passing null disables it, overriding any earlier
		// setCanRefresh.
		mCanRefresh = listener != null;
	}

	/** 设置了监听即可加载更多,null 则关闭 */
	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
		setCanLoadMore(listener != null);
	}

	public void setOnCustomDistanceScroll(OnCustomDistanceScroll listener) {
		mDistanceScroll = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** 每次滚动时回调(个人页用来切换标题栏) */
	public interface OnCustomDistanceScroll {
		void onScrollDistance();
	}
}
