/*
 * Forwards the preview ViewPager's page selection to LookInsideActivity.updatePageIndicator with
 * the zero-based position. Scroll events and scroll-state changes are ignored.
 */
package com.jalnetro.futurefolio.storefront;

import android.support.v4.view.ViewPager;

/**
 * Shows the selected preview page in the activity's page indicator.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final LookInsideActivity activity;

    PageChangeListener(LookInsideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updatePageIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
