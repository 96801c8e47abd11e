/*
 * Pre-draw hook that places the slideshow's dot indicator once its size is known: its bottom sits
 * 9 dp above the frame's bottom, centred horizontally.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.ViewTreeObserver;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.ImageEntry;

class IndicatorPositionUpdater implements ViewTreeObserver.OnPreDrawListener {
	final SlideshowView owner;
	final ImageEntry slide;

	IndicatorPositionUpdater(SlideshowView v, ImageEntry i) {
		this.owner = v;
		this.slide = i;
	}

	@Override
	public boolean onPreDraw() {
		// Returning true lets each frame draw, and the hook repeats every frame until
		// stopAnimation removes it.
		owner.dots.setY(DisplayUtils.dpToPx(slide.frame.height - 9) - owner.dots.getHeight());
		owner.dots.setX((DisplayUtils.dpToPx(slide.frame.width) - owner.dots.getWidth()) / 2.0f);
		return true;
	}
}
