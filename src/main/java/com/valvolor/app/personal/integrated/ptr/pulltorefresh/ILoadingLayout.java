package com.valvolor.app.personal.integrated.ptr.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Labels for the pull-to-refresh loading view, one per state: pulling, past the release point, and
 * refreshing.
 */
public interface ILoadingLayout {
	/**
	 * Callable method to set the label to be shown when the View is being
	 * pulled.If you want it to change when the View is released,then use
	 * setReleaseLabel()
	 * 
	 * @param label - The string to set.
	 */
	public void setPullLabel(CharSequence label);

	/**
	 * Callable method to set the label to be shown when the View is refreshing.
	 * 
	 * @param label - The string to set.
	 */
	public void setRefreshingLabel(CharSequence label);

	/**
	 * Callable method to set the label to be shown when the View is being
	 * released.
	 * 
	 * @param label - The string to set.
	 */
	public void setReleaseLabel(CharSequence label);

	/**
	 * set the drawable instance to show next to the text.
	 * 
	 * @param imageDrawable - The instance of Drawable.
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Callable method to set the last updated value.
	 * 
	 * @param label - The string to set.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * set the text typeface.
	 * 
	 * @param tf - The instance of Typeface.
	 */
	public void setTextTypeface(Typeface tf);
}
