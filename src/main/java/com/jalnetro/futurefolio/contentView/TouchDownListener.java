/*
 * Toggles the video player's controls on each finger-down, and returns false so the touch is not
 * consumed.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.MotionEvent;
import android.view.View;

class TouchDownListener
    implements View.OnTouchListener {
    final VideoPlayerView owner;

    TouchDownListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v,
                           MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            owner.toggleControls();
        }
        return false;
    }
}
