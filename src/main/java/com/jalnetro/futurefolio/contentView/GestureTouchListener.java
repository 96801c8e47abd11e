/*
 * Sends every touch on the view it is attached to into a GestureDetector and returns the
 * detector's result, so touches the detector does not take pass on to other handlers.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener
        implements android.view.View.OnTouchListener
{

    final GestureDetector detector;
    final ClippedItemsView owner;

    GestureTouchListener(ClippedItemsView cliptitemsview, GestureDetector gesturedetector)
    {
        super();
        owner = cliptitemsview;
        detector = gesturedetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return detector.onTouchEvent(motionevent);
    }
}
