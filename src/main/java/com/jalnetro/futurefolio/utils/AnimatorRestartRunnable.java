package com.jalnetro.futurefolio.utils;

import android.animation.Animator;

import java.lang.ref.WeakReference;

/**
 * Runnable for animation restarts.
 */
class AnimatorRestartRunnable implements Runnable {
  /**
   * Pointer to the {@link RepeatAnimationListener}.
   */
  final RepeatAnimationListener owner;
  /**
   * Weak reference to an Animator object.
   */
  final WeakReference animatorRef;

  /**
   * Create the Runnable.
   * @param element The {@code RepeatAnimation Listener} owning this runnable
   * @param nAnimator A {@code WeakReference} to the {@code Animator} object
   */
  AnimatorRestartRunnable(final RepeatAnimationListener element,
      final WeakReference nAnimator) {
    this.owner = element;
    this.animatorRef = nAnimator;
  }

  @Override
  public void run() {
    // Only a weak reference is held, so an animator that has been garbage-collected is simply not
    // restarted.
    Animator anim = (Animator) animatorRef.get();
    if (anim != null) {
      anim.start();
    }
  }
}
