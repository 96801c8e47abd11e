/*
 * Touch listener for a PageFrameView that turns horizontal drags into carousel steps. Each event
 * first goes to the ContentTouchListener base. Then, unless the frame's configuration is hidden,
 * it goes to a GestureDetector whose SwipeGestureListener writes scrollStep. Stepping starts only
 * once the finger has moved farther than the system touch slop from the down point. After that,
 * each move event steps the carousel one image in the direction of travel and passes the new
 * position to the owner's showAnimationSteps.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalnetro.futurefolio.utils.ContentTouchListener;

class PageSwipeListener extends ContentTouchListener {
    @SuppressWarnings("FieldCanBeLocal")
    final PageFrameView frame;
    /**
     * Written by SwipeGestureListener.onScroll from the size of each scroll distance.
     */
    public int scrollStep;
    @SuppressWarnings("FieldCanBeLocal")
    private final Context context;
    private float downX;
    private boolean scrollStarted;
    private float lastTouchX;
    private final GestureDetector detector;

    PageSwipeListener(final PageFrameView frame, ContentConfig configuration, Context context) {
        super(configuration);
        this.frame = frame;
        this.context = context;
        detector = new GestureDetector(new SwipeGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        super.onTouch(view, motionEvent);
        if (!this.frame.configuration.getHidden()) {
            float touchX = motionEvent.getX();
            detector.onTouchEvent(motionEvent);
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A down event resets the gesture: both the start and last x become the touch
                // point, and stepping stays off until the slop is crossed.
                downX = touchX;
                lastTouchX = downX;
                scrollStarted = false;
            } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (!scrollStarted) {
                    ViewConfiguration vc = ViewConfiguration.get(context);
                    // Example: with a slop of 16 px, a move to x 120 after a down at 100 (20 px)
                    // starts stepping; a move to 110 does not.
                    if (Math.abs(touchX - downX) > vc.getScaledTouchSlop())
                        scrollStarted = true;
                }
                if (scrollStarted) {
                    // Finger moving right (x growing) steps backward, moving left steps forward,
                    // one image per move event whatever the distance.
                    if (lastTouchX < touchX) {
                        this.frame.carousel.scrollBackward(1);
                    } else {
                        this.frame.carousel.scrollForward(1);
                    }
                    lastTouchX = touchX;
                    // Reports the layer and the carousel's new position after each step so
                    // dependent animation steps can follow.
                    frame.getConfiguration().getOwner().showAnimationSteps(frame.getConfiguration().getLayer(), frame.carousel.getCurrentPosition());
                }
            }
            // Both branches return true, so the listener consumes every event whether or not the
            // frame is hidden.
            return true;
        }else{
            return true;
        }
    }
}
