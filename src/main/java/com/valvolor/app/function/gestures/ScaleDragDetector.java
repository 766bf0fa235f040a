/*
 * Turns raw touch events into scale, drag and fling callbacks on one OnGestureListener, which must
 * be set before any event arrives. Each event goes first to ScaleGestureDetector. Then the
 * centroid of the fingers still down is compared with the last centroid. Movement past touch slop
 * starts a drag, and when the last finger lifts, a high enough velocity produces a fling.
 */
package com.valvolor.app.function.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 看大图的手势：双指缩放、拖动（多指时取各指的平均位置）和甩动。
 */
public class ScaleDragDetector implements GestureDetector {

	private OnGestureListener listener;
	private ScaleGestureDetector scaleDetector;
	private VelocityTracker velocityTracker;
	private float touchSlop, minVelocity;
	private float lastX, lastY;
	private boolean dragging;

	public ScaleDragDetector(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minVelocity = vc.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		// 抬起的那根手指不算进平均位置
		int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			if (i != skip) {
				x += ev.getX(i);
				y += ev.getY(i);
				n++;
			}
		}
		// n is never zero, because a POINTER_UP event still carries at least one other finger.
		x /= n;
		y /= n;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			dragging = false;
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Re-bases the centroid when a finger joins or leaves, so the jump in average position
			// is not read as a drag.
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX, dy = y - lastY;
			if (!dragging) {
				// A drag starts once the centroid has moved touch slop from its last base. For
				// example, with slop 24, a move of 15 by 20 gives 25 and starts it.
				dragging = Math.hypot(dx, dy) >= touchSlop;
			}
			if (dragging) {
				// While pinching, only the base follows the fingers, so zooming does not also pan.
				if (!scaleDetector.isInProgress()) {
					listener.onDrag(dx, dy);
				}
				lastX = x;
				lastY = y;
				velocityTracker.addMovement(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.addMovement(ev);
				// Units of 1000 give pixels per second, the same units as the minimum fling
				// velocity.
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
				// Either axis moving fast enough triggers the fling.
				if (Math.max(Math.abs(vx), Math.abs(vy)) >= minVelocity) {
					listener.onFling(lastX, lastY, vx, vy);
				}
			}
			velocityTracker.recycle();
			break;
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.recycle();
			break;
		}
		return true;
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	public boolean isDragging() {
		return dragging;
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}
}
