/*
 * Detects a vertical swipe. The down point is saved in the activity's scaleOffsetX and
 * scaleOffsetY and the up point in startX and startY. When the vertical distance exceeds the
 * system touch slop, the table of contents is toggled, except on pages of type 2.
 */
package com.jalnetro.futurefolio.activities;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class SwipeTouchListener implements View.OnTouchListener
{
    final IssueActivity activity;

    SwipeTouchListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean consumed = false;
        final int threshold = ViewConfiguration.get(activity.getApplication()).getScaledTouchSlop();

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                activity.scaleOffsetX = event.getX();
                activity.scaleOffsetY = event.getY();
                // Only the down event is consumed, which keeps the matching up event coming to
                // this listener.
                consumed = true;
                break;

            case MotionEvent.ACTION_UP:
                activity.startX = event.getX();
                activity.startY = event.getY();
                float xMoved = activity.scaleOffsetX - activity.startX;
                float yMoved = activity.scaleOffsetY - activity.startY;

                // For example, down at y=400 and up at y=300 give yMoved 100, so with a slop of 24
                // pixels the table of contents toggles.
                if (Math.abs(yMoved) > threshold && activity.pageView.pageInfo.pageType != 2)
                    activity.toggleTableOfContents();

                break;
        }

        return consumed;
    }
}
