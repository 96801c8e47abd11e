/*
 * Decides per gesture whether the container's parent may intercept touches, using the subclass's
 * canScrollStart and canScrollEnd answers. On down, a container that can scroll neither way blocks
 * the parent at once. Otherwise the decision stays pending until the first move. A move past an
 * edge the container cannot scroll beyond blocks the parent. A move the container can follow lets
 * the parent intercept from then on.
 */
package com.jalnetro.futurefolio.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

abstract public class ScrollGestureListener
    extends GestureDetector.SimpleOnGestureListener {
  private final ViewGroup container;

  private boolean pendingIntercept;
  private boolean interceptDisabled;

  public abstract boolean canScrollStart(ViewGroup container);

  public abstract boolean canScrollEnd(ViewGroup container);

  public ScrollGestureListener(final ViewGroup container) {
    this.container = container;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // pendingIntercept is true when the container can scroll at least one way.
    pendingIntercept = canScrollStart(container) || canScrollEnd(container);
    if (!pendingIntercept) {
      container.getParent().requestDisallowInterceptTouchEvent(true);
    }
    interceptDisabled = false;
    return super.onDown(e);
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    if (interceptDisabled) {
      container.getParent().requestDisallowInterceptTouchEvent(false);
    } else if (e2.getAction() == MotionEvent.ACTION_MOVE) {
      boolean outOfScrollBoundsEnd;
      if (distanceX > 0) {
        // Positive distanceX means the finger moved left, so distanceX 5 with canScrollEnd false
        // counts as out of bounds at the end.
        outOfScrollBoundsEnd = !canScrollEnd(container);
      } else {
        outOfScrollBoundsEnd = false;
      }
      boolean outOfScrollBoundsStart;
      if (distanceX < 0) {
        outOfScrollBoundsStart = !canScrollStart(container);
      } else {
        outOfScrollBoundsStart = false;
      }
      if (outOfScrollBoundsEnd || outOfScrollBoundsStart) {
        container.getParent().requestDisallowInterceptTouchEvent(true);
        pendingIntercept = false;
      } else if (pendingIntercept) {
        interceptDisabled = true;
        container.getParent().requestDisallowInterceptTouchEvent(false);
      }
    }
    // Returning false leaves the scroll unconsumed.
    return false;
  }
}
