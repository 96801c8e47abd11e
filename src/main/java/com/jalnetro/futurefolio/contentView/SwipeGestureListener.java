/*
 * Gesture callback for PageSwipeListener that turns the horizontal distance of each scroll event
 * into a step from 1 to 5 stored on that listener. The constructor creates a Scroller and reads
 * the default display from the frame's context, which must therefore be an Activity.
 */
package com.jalnetro.futurefolio.contentView;

import android.app.Activity;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    Scroller scroller;
    Display display;
    @SuppressWarnings("FieldCanBeLocal")
    private final PageSwipeListener swipe;

    SwipeGestureListener(PageSwipeListener swipe) {
        super();
        this.swipe = swipe;
        scroller = new Scroller(this.swipe.frame.getContext());
        display = ((Activity) this.swipe.frame.getContext()).getWindowManager().getDefaultDisplay();
    }

    // Maps the horizontal scroll distance to a scroll step
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float scrollX = Math.abs(distanceX);
        // Example: distanceX of -7 gives 7, above 6 and at most 8, so the step is 3; above 12 the
        // previous step is kept.
        if (scrollX <= 4) {
            swipe.scrollStep = 1;
        } else if (scrollX <= 6) {
            swipe.scrollStep = 2;
        } else if (scrollX <= 8) {
            swipe.scrollStep = 3;
        } else if (scrollX <= 10) {
            swipe.scrollStep = 4;
        } else if (scrollX <= 12) {
            swipe.scrollStep = 5;
        }
        return true;
    }
}
