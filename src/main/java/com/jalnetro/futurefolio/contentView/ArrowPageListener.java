package com.jalnetro.futurefolio.contentView;

import android.support.v4.view.ViewPager;

import com.jalnetro.futurefolio.layout.ImageEntry;

/**
 * Listener on the dot indicator. It reports each new slide to the page view and animates the
 * arrows to match.
 */
class ArrowPageListener implements ViewPager.OnPageChangeListener {
	final SlideshowView owner;
	final PageView callback;
	final ImageEntry i;

	ArrowPageListener(SlideshowView v, PageView pv, ImageEntry i) {
		this.owner = v;
		this.callback = pv;
		this.i = i;
	}

	@Override
	public void onPageScrollStateChanged(int pos) { }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) { }

	@Override
	public void onPageSelected(int pos) {
		this.callback.showAnimationSteps(this.i, pos);
		this.owner.updateArrows(true);
	}
}
