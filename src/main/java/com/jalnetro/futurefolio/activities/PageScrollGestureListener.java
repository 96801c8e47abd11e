/*
 * Turns scroll gestures into either a fake drag of the top-level pager or a scroll of the current
 * Stack. Horizontal scrolls start a pager drag while the table of contents is closed; other
 * scrolls on a stack start a stack drag. Once a fake drag is running, it takes every later scroll.
 */
package com.jalnetro.futurefolio.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalnetro.futurefolio.contentView.Stack;

class PageScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final IssueActivity activity;

    PageScrollGestureListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        View child = activity.pager.findViewWithTag("Page" + activity.pager.getCurrentItem());
        boolean isScrollContainer = child instanceof Stack;

        // A new choice is made only when no fake drag is running and the current page is not a
        // stack that can already scroll.
        if (!activity.pager.isFakeDragging() && (!isScrollContainer || !((Stack) child).canScroll()))
        {
            if (!activity.tocOpen && Math.abs(distanceX) > Math.abs(distanceY))
                activity.pager.beginFakeDrag();
            else if (isScrollContainer)
                ((Stack) child).startDrag();
        }

        if (activity.pager.isFakeDragging())
        {
            try
            {
                // distanceX is the old position minus the new one, so it is negated to move the
                // pager with the finger.
                activity.pager.fakeDragBy(-distanceX);
            }
            catch (NullPointerException exception)
            {
                // An NPE from the fake drag is ignored
            }
        }
        else if (isScrollContainer && ((Stack) child).canScroll())
            ((Stack) child).scrollBy(-distanceY);

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Returning true marks the down event as handled, so the touch listener consumes it and
        // keeps receiving the gesture.
        return true;
    }
}
