/*
 * Touch listener for the slideshow pager: the base content listener sees each event, but the
 * result reported is whether the gesture detector consumed it.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalnetro.futurefolio.utils.ContentTouchListener;

class PagerTouchListener extends ContentTouchListener {
	
	final SlideshowView owner;
	final GestureDetector detector;
	
	PagerTouchListener(SlideshowView v, ContentConfig config, GestureDetector gd) {
		super(config);
		this.owner    = v;
		this.detector = gd;
	}
	
	@Override
	public boolean onTouch(final View view, MotionEvent ev) {
		super.onTouch(view, ev);
		return this.detector.onTouchEvent(ev);
	}

}
