package com.valvolor.app.personal.integrated.ptr.pulltorefresh.internal;

import android.view.View;

/**
 * Gives access to setting the empty View of a pullable view.
 */
public interface EmptyViewMethodAccessor {
	
	/**
	 * Sets the empty View on the wrapped view.
	 * @param emptyView to set
	 */
	public void setEmptyViewInternal(View emptyView);
	
	/**
	 * Sets the empty View.
	 * @param emptyView to set
	 */
	public void setEmptyView(View emptyView);
}
