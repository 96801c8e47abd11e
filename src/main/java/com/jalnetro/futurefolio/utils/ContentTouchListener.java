/*
 * Handles touches on a content view by tracking raw screen points across down, move and up events.
 * While the controller reports the view hidden, move events drag the view. An up event within the
 * system touch slop of its down point counts as a tap and stores that point in the controller as
 * the offset. Every up event that follows a down then calls selectHitItem, which runs tap effects
 * through the owner. The three Point fields carry state between events, so one gesture's events
 * must reach this listener in order.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ContentTouchListener implements View.OnTouchListener {
    com.jalnetro.futurefolio.contentView.ContentConfig controller;
    private Point downPoint;
    private Point upPoint;
    private Point lastPoint;
    public ContentTouchListener(com.jalnetro.futurefolio.contentView.ContentConfig c){
        controller = c;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handledTouch = true;
        // Views that are not shown or are fully transparent get no handling, and the parent's
        // interception is left as it was.
        if(view.isShown() && view.getAlpha() != 0){
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Raw coordinates are screen-based, so they stay comparable while setX and setY
                // move the view under the finger.
                downPoint = new Point((int) motionEvent.getRawX(),(int)motionEvent.getRawY());
                // Set the lastPoint
                lastPoint = new Point((int)motionEvent.getRawX(),(int)motionEvent.getRawY());
            } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE
                    && controller.getHidden()) {
                if (lastPoint != null) {
                    // dx and dy are the movement since the previous event, and subtracting them
                    // shifts the view by the finger's delta: last x 100 and now 112 give dx -12,
                    // which moves the view 12px right.
                    float dx = lastPoint.x - motionEvent.getRawX();
                    float dy = lastPoint.y - motionEvent.getRawY();
                    view.bringToFront();
                    view.setX(view.getX() - dx);
                    view.setY(view.getY() - dy);
                }
                lastPoint = new Point((int)motionEvent.getRawX(),(int)motionEvent.getRawY());
                // Move events return here, before the parent-interception request below.
                return handledTouch;
            } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && downPoint != null) {
                upPoint = new Point((int) motionEvent.getRawX(),(int)motionEvent.getRawY());
                // Straight-line distance between down and up, for example (0,0) to (3,4) gives
                // 5px, compared with the scaled touch slop from the owner's context.
                double downUpDistance = Math.sqrt(Math.pow(downPoint.x - upPoint.x, 2) + Math.pow(downPoint.y - upPoint.y, 2));
                if (downUpDistance < ViewConfiguration.get(controller.getOwner().getContext()).getScaledTouchSlop()) {
                    // User didn't drag too far
                    // Remember where the tap happened
                    Point offset = new Point((int)motionEvent.getRawX(),(int)motionEvent.getRawY());
                    controller.setOffset(offset);
                    if (view.findViewWithTag("slideshow") != null){
                        view.performClick();
                    }
                    // handledTouch becomes false only for a tap and is passed to selectHitItem as
                    // doSelect, so a drag passes true.
                    handledTouch = false;
                }
                selectHitItem(handledTouch);
                // Reset point of interest
                downPoint = null;
                // Clearing both points means a later up without a new down skips this branch.
                upPoint = null;
            }
            try {
                // Keeps ancestors from intercepting the rest of the gesture. A failure here, such
                // as a missing parent, is logged and not thrown.
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } catch (Exception e){
                Log.e("Null Pointer ContentViewOnTouch",view.getClass().getName());
            }
        }
        return false;
    }

    /**
     * If the controller's own layer has tap effects, they run on the controller's content and no
     * hit test happens. Otherwise owner objects are scanned from the last index down, and the
     * first visible item with tap effects whose on-screen bounds contain the stored offset runs
     * its effects, which ends the loop. With a null offset nothing is hit.
     */
    public void selectHitItem(boolean doSelect){
        // Find which content in our list is hit by the touch at this point
        // Go thru touched items by z order, starting on the top
        if (controller.getLayer().tapEffects.size() > 0) {
            controller.getOwner().runScripts(controller.getLayer().tapEffects, controller.getContent(), false, doSelect);
        } else {
            for (int n = controller.getOwner().objects.size() - 1; n >= 0; n--) {
                com.jalnetro.futurefolio.contentView.ContentItem item = controller.getOwner().objects.get(n);
                int pos[] = new int[2];
                item.getView().getLocationOnScreen(pos);
                float l = pos[0];
                float r = l + item.getView().getWidth();
                float t = pos[1];
                float b = t + item.getView().getHeight();
                // Look at touch event
                if (item.getConfiguration().getLayer().tapEffects.size() > 0 && item.getView().isShown()) {
                    if (controller.getOffset() != null) {
                        int touchX = controller.getOffset().x;
                        int touchY = controller.getOffset().y;
                        // The comparisons are strict, so a touch exactly on an edge misses the
                        // item.
                        if (touchX > l && touchX < r && touchY > t && touchY < b) {
                            controller.getOwner().runScripts(item.getConfiguration().getLayer().tapEffects, item, false, doSelect);
                            break;
                        }
                    }
                }
            }
        }
    }
}
