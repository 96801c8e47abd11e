package com.jalnetro.futurefolio.contentView;

import android.view.MotionEvent;
import android.view.View;

import com.jalnetro.futurefolio.utils.ContentTouchListener;

/**
 * Runs the shared content touch handling. It reports the event as consumed only for hidden items.
 * The touched view must be a ContentItem.
 */
class PageTouchListener
extends ContentTouchListener {
	final TiledImageView owner;

	PageTouchListener(TiledImageView v, ContentConfig config) {
		super(config);
		this.owner = v;
	}

	@Override
	public boolean onTouch(final View view, MotionEvent ev) {
		boolean consumed = false;
		boolean handled = super.onTouch(view, ev);
		// Visible items let the parent intercept the gesture and report it as not consumed
		if (!((ContentItem)view).getConfiguration().getHidden())
			this.owner.getParent().requestDisallowInterceptTouchEvent(false);
		else
			consumed = handled;

		return consumed;
	}
}
