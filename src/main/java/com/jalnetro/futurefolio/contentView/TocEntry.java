/*
 * Holds one contents row: the title and description text, an optional preview bitmap, and the page
 * id used when jumping to that page.
 */
package com.jalnetro.futurefolio.contentView;

import android.graphics.Bitmap;

class TocEntry {
	final String title;
	final Bitmap preview;
	// This is the pageId used when navigating to this entry.
	final String pageId;
	final String description;
	final TocView owner;

	public TocEntry(TocView owner, String title, Bitmap preview, String uPage,
			String description) {
		super();
		this.owner = owner;
		
		this.title = title;
		this.preview = preview;
		this.pageId = uPage;
		this.description = description;
	}

	final String getPageId() {
		return pageId;
	}
}
