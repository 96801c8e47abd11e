/*
 * Tells the scroll gesture listener whether the slideshow pager is at an edge: the start edge is
 * the first item and the end edge is the last.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.ViewGroup;

import com.jalnetro.futurefolio.utils.ScrollGestureListener;

class BoundaryTouchHelper extends ScrollGestureListener
{

    final SlideshowView slideshow;

    public BoundaryTouchHelper(SlideshowView slideshowview, ViewGroup viewgroup)
    {
        super(viewgroup);
        slideshow = slideshowview;
    }

    @Override
    public boolean canScrollStart(ViewGroup viewgroup)
    {
        return slideshow.slider.getCurrentItem() == 0;
    }

    @Override
    public boolean canScrollEnd(ViewGroup viewgroup)
    {
        // With an empty adapter the count minus one is -1, so this is false for any non-negative
        // current item.
        return slideshow.slider.getCurrentItem() == slideshow.adapter.getCount() - 1;
    }
}
