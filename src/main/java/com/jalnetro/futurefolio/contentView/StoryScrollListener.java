package com.jalnetro.futurefolio.contentView;

import android.view.View;

/**
 * Re-enables scroll bars and moves the page's top marker in JavaScript on every scroll event.
 */
class StoryScrollListener implements ScrollCallback {
	final StoryContainerView owner;
	final StoryWebView webView;

	StoryScrollListener(StoryContainerView owner, StoryWebView webView) {
		this.owner = owner;
		this.webView = webView;
	}

	/**
	 * The y argument is not used; the marker offset is read from the scrolled view's getScrollY.
	 */
	@Override
	public void onScrolled(View v, int x, int y) {
		// turn on the scroll bars unless the item has none (scroll bar type 2)
		if (owner.item.scrollBarType != 2) {
			// Scroll bars are only turned on here, never off, so they stay on after the first
			// scroll.
			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(true);
		}
		// Move the top marker to the new scroll offset
		webView.loadUrl("javascript:topMarkerAtOffset("
				+ v.getScrollY() + ")");
	}
}
