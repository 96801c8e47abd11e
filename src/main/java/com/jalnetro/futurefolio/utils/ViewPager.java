/*
 * Extends the support ViewPager so a reading mode can turn paging gestures off; with a nonzero
 * mode both touch methods return false and the pager ignores the touch.
 */
package com.jalnetro.futurefolio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends android.support.v4.view.ViewPager {

  public ViewPager(Context context, AttributeSet attrs) {
    super (context, attrs);
  }

  /** Touches are handled by the pager only in reading mode 0. */
  private int readingMode = 0;

  public void setReadingMode(int readingMode) {
    this.readingMode = readingMode;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean ret = false;
    if (readingMode == 0) {
      try {
        // An IllegalArgumentException from the superclass is dropped and treated as not
        // intercepting.
        return super.onInterceptTouchEvent(event);
      } catch (IllegalArgumentException ignored) {
      }
    }
    return ret;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean ret = false;
    if (readingMode == 0) {
      ret = true;
      super.onTouchEvent(event);
    }
    return ret;
  }
}
