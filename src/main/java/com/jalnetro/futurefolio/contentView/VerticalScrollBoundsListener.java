/*
 * Gives a ParentScrollGestureListener vertical edge tests for a container whose first child holds
 * the content: canScrollDown is true at or above the top, canScrollUp once the visible bottom
 * reaches the child's height.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.ViewGroup;

import com.jalnetro.futurefolio.utils.ParentScrollGestureListener;

class VerticalScrollBoundsListener extends ParentScrollGestureListener {
    @SuppressWarnings("FieldCanBeLocal")
    private final ClippedItemsView owner;

    public VerticalScrollBoundsListener(ClippedItemsView owner, ViewGroup scrollView) {
        super(scrollView);
        this.owner = owner;
    }

    @Override
    public boolean canScrollDown(ViewGroup view) {
        return view.getScrollY() <= 0;
    }

    @Override
    public boolean canScrollUp(ViewGroup view) {
        // Example: scrollY 600 plus height 400 against a child 1000 tall gives true.
        return view.getScrollY() + view.getHeight() >= view.getChildAt(0).getHeight();
    }
}
