/*
 * Page-change listener for a slideshow without a dot indicator. It is attached straight to the
 * pager, and selecting a page only asks the page view to show that slide's animation steps for the
 * new index.
 */
package com.jalnetro.futurefolio.contentView;

import android.support.v4.view.ViewPager;

import com.jalnetro.futurefolio.layout.ImageEntry;

class CallbackPageListener implements ViewPager.OnPageChangeListener {
	final SlideshowView owner;
	final PageView callback;
	final ImageEntry slide;

	CallbackPageListener(SlideshowView v, PageView pv, ImageEntry slide) {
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
	}
}
