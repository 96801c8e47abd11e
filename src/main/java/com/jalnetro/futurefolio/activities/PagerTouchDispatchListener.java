/*
 * Routes touches on the issue pager. On finger up or cancel, it ends any fake drag and lets a
 * scrollable Stack finish its drag, consuming the event; every other event goes to the activity's
 * gesture detector.
 */
package com.jalnetro.futurefolio.activities;

import android.view.MotionEvent;
import android.view.View;

import com.jalnetro.futurefolio.contentView.Stack;

class PagerTouchDispatchListener implements View.OnTouchListener
{
    final IssueActivity activity;

    PagerTouchDispatchListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getActionMasked();

        // Up and cancel never reach the gesture detector, so the drags that
        // PageScrollGestureListener began are ended here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            if (activity.pager.isFakeDragging())
            {
                try
                {
                    activity.pager.endFakeDrag();
                }
                catch (NullPointerException exception)
                {
                    // An NPE from ending the fake drag is ignored
                }
            }

            // The stack is looked up again by tag, because the current item may differ from the
            // one where the gesture started.
            View child = activity.pager.findViewWithTag("Page" + activity.pager.getCurrentItem());
            if (child instanceof Stack && ((Stack) child).canScroll())
                ((Stack) child).finishDrag();

            return true;
        }
        return activity.gestureDetector.onTouchEvent(event);
    }
}
