/*
 * Holds one StoryWebView reference, fixed at construction.
 */
package com.jalnetro.futurefolio.contentView;

class WebViewHolder {
	final StoryWebView webView;

	WebViewHolder(StoryWebView webView) {
		this.webView = webView;
	}
}
