/*
 * Page-change listener for a slideshow with a dot indicator. When a page is selected, it asks the
 * page view to show that slide's animation steps for the new index and then animates the arrow
 * visibility.
 */
package com.jalnetro.futurefolio.contentView;

import android.support.v4.view.ViewPager;

import com.jalnetro.futurefolio.layout.ImageEntry;

class ArrowPageListener implements ViewPager.OnPageChangeListener {
	final SlideshowView owner;
	final PageView callback;
	final ImageEntry slide;

	ArrowPageListener(SlideshowView v, PageView pv, ImageEntry slide) {
		this.owner = v;
		this.callback = pv;
		this.slide = slide;
	}

	@Override
	public void onPageScrollStateChanged(int pos) { }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) { }

	@Override
	public void onPageSelected(int pos) {
		this.callback.showAnimationSteps(this.slide, pos);
		this.owner.updateArrows(true);
	}
}
