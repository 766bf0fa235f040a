/*
 * Draws a vertical list of strings around a centre line and scrolls it with a single float offset
 * in pixels; an offset of k times unitHeight puts item k in the middle. Dragging moves offset
 * within 0 to (size-1) times unitHeight and reports selecting on each move. Release or cancel
 * animates offset to the nearest whole row, and endSelect is reported when that animation was not
 * cancelled. setData and setDefault stop any running animation before they reset offset.
 */
package com.valvolor.app.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器:上下拖动,松手后停在最近的一项,中间一行为选中项。
 */
public class WheelView extends View {

	/** 可见行数(奇数,中间一行为选中) */
	private static final int ITEM_NUMBER = 5;

	/**
	 * setData replaces this reference without copying, so later changes to the caller's list show
	 * up here.
	 */
	private ArrayList<String> data = new ArrayList<String>();
	/** 每行高度 px */
	private int unitHeight;
	/** 滚动距离 px,offset / unitHeight 即选中项 */
	private float offset;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float normalFont, selectedFont;
	private ValueAnimator animator;
	private OnSelectListener onSelectListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Rows are 40dp tall; for example, density 3 gives 120px.
		unitHeight = (int) (40 * density);
		normalFont = 14 * density;
		selectedFont = 18 * density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		if (animator != null) {
			animator.cancel();
		}
		// Returns to the first item without any callback.
		offset = 0;
		invalidate();
	}

	/** 选中第 index 项(不回调);超出范围不动 */
	public void setDefault(int index) {
		if (index < 0 || index >= data.size()) {
			return;
		}
		if (animator != null) {
			animator.cancel();
		}
		offset = index * unitHeight;
		invalidate();
	}

	private int getSelected() {
		// Rounds to the nearest row; for example, offset 130 with 120px rows gives 1.
		return Math.round(offset / unitHeight);
	}

	public String getSelectedText() {
		// An empty list gives an empty string instead of an index error.
		return data.isEmpty() ? "" : data.get(getSelected());
	}

	public int getListSize() {
		return data.size();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Without an exact height the view asks for five rows; for example, 5 × 120 = 600px.
			setMeasuredDimension(getMeasuredWidth(), resolveSize(unitHeight * ITEM_NUMBER, heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// 选中区的上下两条线
		paint.setColor(0xffdddddd);
		canvas.drawLine(0, centerY - unitHeight / 2f, getWidth(), centerY - unitHeight / 2f, paint);
		canvas.drawLine(0, centerY + unitHeight / 2f, getWidth(), centerY + unitHeight / 2f, paint);
		for (int i = 0; i < data.size(); i++) {
			// Item i sits i rows below the centre, shifted up by offset. For example, offset 240
			// with 120px rows puts item 2 on the centre line.
			float y = centerY + i * unitHeight - offset;
			float distance = Math.abs(y - centerY);
			// Items farther than half the view plus one row from the centre are off screen and are
			// skipped.
			if (distance > centerY + unitHeight) {
				continue;
			}
			// 离中间越近字越大、越深
			float scale = Math.max(0, 1 - distance / unitHeight);
			paint.setTextSize(normalFont + (selectedFont - normalFont) * scale);
			paint.setColor(scale > 0.5f ? 0xff333333 : 0xff999999);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data, touches are swallowed and nothing moves.
		if (data.isEmpty()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.cancel();
			}
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving down lowers offset, which brings earlier items to the centre.
			offset -= event.getY() - lastY;
			// The clamp lets the first and last items reach the centre but not pass it.
			offset = Math.max(0, Math.min(offset, (data.size() - 1) * unitHeight));
			lastY = event.getY();
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.selecting(getSelected(), getSelectedText());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveToSelected();
			break;
		}
		return true;
	}

	/** 松手后滑到最近的一项,停下后回调 endSelect */
	private void moveToSelected() {
		// Targets the row nearest the current offset; for example, 130 animates to 120 over 200ms.
		animator = ValueAnimator.ofFloat(offset, getSelected() * unitHeight);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// Kept per animation, because onAnimationEnd also fires after a cancel.
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// A run cancelled by a new touch, setData or setDefault reports nothing.
				if (!canceled && onSelectListener != null) {
					onSelectListener.endSelect(getSelected(), getSelectedText());
				}
			}
		});
		animator.start();
	}

	public interface OnSelectListener {
		/** 滚动停止,选中 id 项 */
		void endSelect(int id, String text);

		/** 滚动中经过 id 项 */
		void selecting(int id, String text);
	}
}
