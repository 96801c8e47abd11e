/*
 * Gives a ScrollGestureListener horizontal edge tests for a scroll container that must have at
 * least one child.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.ViewGroup;

import com.jalnetro.futurefolio.utils.ScrollGestureListener;

class HorizontalScrollBoundsListener extends ScrollGestureListener {
    @SuppressWarnings("FieldCanBeLocal")
    private final ClippedItemsView owner;

    public HorizontalScrollBoundsListener(ClippedItemsView owner, ViewGroup scrollView) {
        super(scrollView);
        this.owner = owner;
    }

    @Override
    public boolean canScrollStart(ViewGroup view) {
        // True at or left of the start, where scrollX is zero or negative.
        return view.getScrollX() <= 0;
    }

    @Override
    public boolean canScrollEnd(ViewGroup view) {
        // Example: scrollX 300 plus width 500 against a first child 800 wide gives 800 >= 800, so
        // the end edge counts as reached.
        return view.getScrollX() + view.getWidth() >= view.getChildAt(0).getWidth();
    }
}
