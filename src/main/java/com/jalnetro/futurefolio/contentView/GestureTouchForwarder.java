/*
 * Passes each touch event on its view unchanged to the supplied GestureDetector, so gesture
 * callbacks fire, and reports the detector's return value as the consumed flag.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchForwarder implements View.OnTouchListener {

    @SuppressWarnings("FieldCanBeLocal")
    private final ClippedItemsView owner;
    private final GestureDetector detector;

    GestureTouchForwarder(ClippedItemsView owner, GestureDetector detector) {
        this.owner = owner;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
