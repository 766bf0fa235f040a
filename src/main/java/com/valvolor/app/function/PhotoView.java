/*
 * Shows an image through a matrix built from two parts. baseMatrix fits the drawable centred in
 * the view and is rebuilt whenever the image or the size changes. suppMatrix accumulates the
 * user's zoom and pan. Every touch goes to ScaleDragDetector, which calls back onDrag, onFling and
 * onScale. Each callback edits suppMatrix, then checkAndApply pulls the picture back to a centred
 * or edge-filling position before the combined matrix is set. A touch with no drag and no second
 * finger ends in performClick.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.valvolor.app.function.gestures.OnGestureListener;
import com.valvolor.app.function.gestures.ScaleDragDetector;

/**
 * 看大图用的图片控件：图片居中铺满，双指放大（1 到 3 倍）、拖动、甩动；
 * 图片拖到边时把手势交还给外面的 ViewPager 翻页；轻点当作点击。
 */
public class PhotoView extends ImageView implements OnGestureListener {

	/**
	 * Upper zoom limit relative to the fitted size; the lower limit, 1, is applied in onScale.
	 */
	private static final float MAX_SCALE = 3f;

	private Matrix baseMatrix = new Matrix();// 居中铺满
	private Matrix suppMatrix = new Matrix();// 手势带来的缩放和移动
	/**
	 * Reused for the product of base and supp, so no matrix is allocated per frame.
	 */
	private Matrix drawMatrix = new Matrix();
	private RectF rect = new RectF();
	private float[] values = new float[9];
	private ScaleDragDetector detector;
	private OverScroller scroller;
	private boolean tap;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleDragDetector(context);
		detector.setOnGestureListener(this);
		scroller = new OverScroller(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private boolean hasImage() {
		// A drawable with no intrinsic width counts as no image, and gestures then do nothing.
		return getDrawable() != null && getDrawable().getIntrinsicWidth() > 0;
	}

	private void resetMatrix() {
		baseMatrix.reset();
		suppMatrix.reset();
		// Before the first layout the width is 0, so only the reset matrices apply; onSizeChanged
		// then builds the fit.
		if (hasImage() && getWidth() > 0) {
			Drawable d = getDrawable();
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private void apply() {
		drawMatrix.set(baseMatrix);
		// postConcat applies suppMatrix after baseMatrix, so gestures act in view coordinates on
		// the already fitted image.
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	/** 图片现在在控件里的位置 */
	private RectF displayRect() {
		rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** 比控件小的方向居中，比控件大的方向不留空边 */
	private void checkAndApply() {
		RectF r = displayRect();
		float dx = 0, dy = 0;
		if (r.height() <= getHeight()) {
			// For example, a picture 600px tall in a view 1000px tall with its top at 100 moves by
			// 200 - 100 = 100 to sit centred.
			dy = (getHeight() - r.height()) / 2 - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < getHeight()) {
			dy = getHeight() - r.bottom;
		}
		if (r.width() <= getWidth()) {
			dx = (getWidth() - r.width()) / 2 - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < getWidth()) {
			dx = getWidth() - r.right;
		}
		suppMatrix.postTranslate(dx, dy);
		apply();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			// Blocks the pager from intercepting until onDrag finds the image at an edge.
			getParent().requestDisallowInterceptTouchEvent(true);
			tap = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			tap = false;
			break;
		}
		// Fed after the tap flags are set, so isDragging reflects this very event.
		detector.onTouchEvent(ev);
		if (detector.isDragging()) {
			tap = false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && tap) {
			performClick();
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (!hasImage()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndApply();
		// 横向已到边（或图片没放大）时让 ViewPager 接着处理
		RectF r = displayRect();
		// Dragging right with the left edge already at 0, or left with the right edge at the view
		// side, cannot move the image any further.
		boolean atEdge = r.width() <= getWidth() || (dx > 0 && r.left >= 0) || (dx < 0 && r.right <= getWidth());
		if (atEdge && !detector.isScaling()) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		if (!hasImage()) {
			return;
		}
		RectF r = displayRect();
		// The fling runs in relative offsets from 0, bounded by how far the image can move before
		// an edge reaches the view side. For example, left -300 and right 1380 in a 1080px view
		// give minX -300 and maxX 300.
		int minX = (int) Math.min(0, getWidth() - r.right), maxX = (int) Math.max(0, -r.left);
		int minY = (int) Math.min(0, getHeight() - r.bottom), maxY = (int) Math.max(0, -r.top);
		scroller.fling(0, 0, (int) velocityX, (int) velocityY, minX, maxX, minY, maxY);
		postOnAnimation(new Runnable() {
			private int lastX, lastY;

			public void run() {
				if (scroller.computeScrollOffset()) {
					// Applies only the step since the last frame, because suppMatrix already holds
					// the earlier steps.
					suppMatrix.postTranslate(scroller.getCurrX() - lastX, scroller.getCurrY() - lastY);
					lastX = scroller.getCurrX();
					lastY = scroller.getCurrY();
					checkAndApply();
					// Reposts itself until the scroller finishes or a new touch force-finishes it.
					postOnAnimation(this);
				}
			}
		});
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		if (!hasImage()) {
			return;
		}
		suppMatrix.getValues(values);
		// Reads the current zoom from suppMatrix's x scale; this works because only uniform scales
		// and translations are applied.
		float scale = values[Matrix.MSCALE_X];
		// For example, zoom 2.5 with factor 1.5 is capped at 3, so the post-scale is 3 / 2.5 = 1.2
		// around the focus.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		checkAndApply();
	}
}
