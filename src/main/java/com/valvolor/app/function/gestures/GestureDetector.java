/*
 * Touch handler contract: consumes motion events, reports scaling, and forwards gestures to a
 * listener.
 */
package com.valvolor.app.function.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);
	
	boolean isScaling();
	
	void setOnGestureListener(OnGestureListener listener);
}
