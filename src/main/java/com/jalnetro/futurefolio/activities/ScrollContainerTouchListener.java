/*
 * On every touch, asks the pager's parent not to intercept touch events, then returns false so the
 * touched view still handles the event itself.
 */
package com.jalnetro.futurefolio.activities;

import android.view.MotionEvent;
import android.view.View;

class ScrollContainerTouchListener implements View.OnTouchListener
{
    final IssueActivity activity;

    ScrollContainerTouchListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        activity.pager.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
