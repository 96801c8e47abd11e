/*
 * Turns vertical swipes on the overlay into close and info actions: the down position is stored at
 * ACTION_DOWN, and at ACTION_UP the vertical distance chooses between closing, showing info and a
 * plain click.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class SwipeTouchListener
    implements View.OnTouchListener {
    final OverlayView owner;

    SwipeTouchListener(OverlayView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v,
                           MotionEvent event) {
        int touchSlop = ViewConfiguration.get(owner.getContext()).getScaledTouchSlop();
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                owner.downX = event.getX();
                owner.downY = event.getY();
                // Returning true on down keeps the later events of this gesture, including the up,
                // coming to this listener.
                return true;
            }

            case MotionEvent.ACTION_UP: {
                owner.upX = event.getX();
                owner.upY = event.getY();

                // deltaY is down minus up, so dragging 100 px downward gives -100 and closes, and
                // dragging 100 px upward shows info.
                float deltaX = owner.downX - owner.upX;
                float deltaY = owner.downY - owner.upY;

                if (Math.abs(deltaY) > touchSlop) {
                    if (deltaY < 0) {
                        owner.onCloseClick(v);
                        return true;
                    } else if (deltaY > 0) {
                        owner.onInfoClick(v);
                        return true;
                    }
                } else {
                    v.performClick();
                }
                break;
            }
        }

        return false;
    }
}
