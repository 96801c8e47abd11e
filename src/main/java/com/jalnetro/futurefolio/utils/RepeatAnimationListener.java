package com.jalnetro.futurefolio.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Listener class for animation repeats.
 */
public class RepeatAnimationListener extends AnimatorListenerAdapter {
  /**
   * Reference to the animation view.
   */
  WeakReference<View> viewRef;
  /**
   *  The number of event loops that the user would like to repeat.
   */
  long remainingRepeats;

  /**
   * Create the listener.
   * @param animTarget The item being animated
   * @param repeats The number of event loops to repeat
   */
  public RepeatAnimationListener(final View animTarget, final long repeats) {
    this.viewRef = new WeakReference<View>(animTarget);
    this.remainingRepeats = repeats;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    View target = this.viewRef.get();
    WeakReference animRef = new WeakReference(animation);
    // The count drops on every end, so repeats of 3 gives three runs in total and 0 or 1 gives
    // one.
    this.remainingRepeats--;
    if (this.remainingRepeats > 0 && target != null) {
      // The restart is posted to the view's queue and runs after this callback returns. A
      // collected view stops the repeats.
      target.post(new AnimatorRestartRunnable(this, animRef));
    }
  }
}
