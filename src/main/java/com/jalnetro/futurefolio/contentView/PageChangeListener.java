/*
 * Pager callbacks for scroll state changes, per-frame scroll offsets and a newly selected page.
 */
package com.jalnetro.futurefolio.contentView;

public interface PageChangeListener
{

    public abstract void onPageScrollStateChanged(int state);

    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void onPageSelected(int position);
}
