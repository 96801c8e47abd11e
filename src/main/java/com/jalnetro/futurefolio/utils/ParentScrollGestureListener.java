/*
 * Decides, one gesture at a time, whether the container's parent may intercept touch events, using
 * the subclass's canScrollUp and canScrollDown checks. onDown stores whether the container can
 * scroll either way and resets the scrolling flag. onScroll then blocks or allows parent
 * interception from the drag direction.
 */
package com.jalnetro.futurefolio.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

public abstract class ParentScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ViewGroup container;
    private boolean canScroll;
    private boolean scrolling;

    public ParentScrollGestureListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        canScroll = canScrollDown(container) || canScrollUp(container);

        if (!canScroll) {
            container.getParent().requestDisallowInterceptTouchEvent(true);
        }
        scrolling = false;

        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Once a move has set scrolling, every later scroll event of the gesture allows
        // interception; only onDown clears it.
        if (scrolling) {
            container.getParent().requestDisallowInterceptTouchEvent(false);
        } else if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // distanceY is the last Y minus the current Y, so a positive value means the finger
            // moved up.
            boolean scrollingUpAndCannotScrollUp = distanceY > 0 && !canScrollUp(container);
            boolean scrollingDownAndCannotScrollDown = distanceY < 0 && !canScrollDown(container);

            if (scrollingUpAndCannotScrollUp || scrollingDownAndCannotScrollDown) {
                container.getParent().requestDisallowInterceptTouchEvent(true);
                // Clearing canScroll keeps later moves of this gesture from setting scrolling.
                canScroll = false;
            } else if (canScroll) {
                scrolling = true;
                container.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }

    public abstract boolean canScrollUp(ViewGroup container);

    public abstract boolean canScrollDown(ViewGroup container);
}
