package com.jalnetro.futurefolio.contentView;

import android.view.View;

/**
 * StoryScrollListener implements this; x and y are passed through unchanged.
 */
public interface ScrollCallback {
	/**
	 * Called when the scroll position of a view changes.
	 * 
	 * @param scrollView
	 *            the view that was scrolled
	 */
	void onScrolled(View scrollView, int x, int y);
}
