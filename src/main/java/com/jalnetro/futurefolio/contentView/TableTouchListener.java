/*
 * Touch listener for a TableView list inside a parent that may also scroll; on each move it
 * decides whether the parent may intercept the gesture. On down it records the start point and
 * whether the list already sits at its top or bottom. A mostly horizontal move past the touch slop
 * hands the gesture to the parent. So does a vertical move past the slop toward an edge the list
 * started at. A vertical move the list can still perform keeps the parent out. Every path returns
 * false, so the list still receives all events.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class TableTouchListener implements View.OnTouchListener {
    private int touchSlop;
    boolean scrolling;

    @SuppressWarnings("FieldCanBeLocal")
    private final TableView owner;
    Float startX;
    Float startY;
    Float lastX;
    Float lastY;
    /**
     * True only while the gesture started at an edge and the list has not scrolled during it.
     */
    boolean verticalGestureAllowed;

    TableTouchListener(TableView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touch slop in pixels, read again on each event.
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                lastX = startX;
                lastY = startY;
                // Edge state is sampled once per gesture, at the down point.
                verticalGestureAllowed = isAtTop() || isAtBottom();
                scrolling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (scrolling) {
                    // Once the parent has the gesture, every later move keeps allowing
                    // interception.
                    releaseTouch(view);
                } else if (startX != null && startY != null && lastY != null && lastX != null) {
                    // Try to see if this is a horizontal scroll gesture
                    boolean horizontalScroll =
                            Math.abs(motionEvent.getX() - lastX) > Math.abs(motionEvent.getY() - lastY);

                    // Direction comes from the last step, distance from the start: with slop 16, x
                    // moving from 100 to 120 with little y change releases the gesture.
                    if (horizontalScroll &&
                            Math.abs(motionEvent.getX() - startX) > touchSlop) {
                        releaseTouch(view);
                    } else {
                        // Try to see if we've run out of scrolling area
                        boolean scrollingUp = lastY > motionEvent.getY() && !isAtBottom();
                        boolean scrollingDown = lastY < motionEvent.getY() && !isAtTop();
                        // A finger moving up scrolls the list toward its bottom and one moving
                        // down toward its top; while the list can still move that way, the parent
                        // must not intercept.
                        if (scrollingUp || scrollingDown) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            verticalGestureAllowed = false;
                        } else {
                            // Example: list at the top on down, finger moves down 30 px with slop
                            // 16: scrollingDown is false, so the parent takes over and scrolling
                            // is latched.
                            if (Math.abs(startY - motionEvent.getY()) > touchSlop && verticalGestureAllowed) {
                                releaseTouch(view);
                                scrolling = true;
                            }
                        }
                    }
                }
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Null points make the move branch skip all checks until the next down.
                startX = null;
                startY = null;
                lastX = null;
                lastY = null;
                break;
        }
        return false;
    }

    private boolean isAtTop() {
        // True with no rows, or when the first item is visible and its top is not clipped.
        return owner.getFirstVisiblePosition() == 0 && (owner.getChildCount() == 0 || owner.getChildAt(0).getTop() >= 0);
    }

    private boolean isAtBottom() {
        // True with no rows, or when the last item is visible and its bottom fits within the view height.
        return owner.getLastVisiblePosition() == owner.getAdapter().getCount() - 1 && (owner.getChildCount() == 0 || owner.getChildAt(owner.getChildCount() - 1).getBottom() <= owner.getHeight());
    }

    /**
     * Lets the parent intercept the gesture again.
     */
    private void releaseTouch(View view) {
        lastX = lastY = null;
        view.getParent().requestDisallowInterceptTouchEvent(false);
    }
}
