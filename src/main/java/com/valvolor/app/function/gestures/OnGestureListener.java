/*
 * Callbacks for drag deltas, fling start and velocity, and scale factor around a focus point.
 */
package com.valvolor.app.function.gestures;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
