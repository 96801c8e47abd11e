package com.jalnetro.futurefolio.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.jalnetro.futurefolio.contentView.ContentItem;

/**
 * Helpers for creating {@link ObjectAnimator}s.
 */
public class AnimatorUtils {

  /**
   * Helper method for creating ObjectAnimator that animate View alpha.
   * @param view The view to apply the animator to
   * @param startAlpha The start alpha
   * @param endAlpha The end alpha
   * @return ObjectAnimator object with the new animation
   */
  public static ObjectAnimator createAlphaAnimator(final View view,
      final Float startAlpha, final Float endAlpha) {
    return ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
  }

  /**
   * Helper method for creating ObjectAnimator that animate View alpha.
   * @param view The view to apply the animator to
   * @param start The start transparency (0 = transparent, 1 = opaque)
   * @param end The end transparency
   * @return ObjectAnimator object with the new animation
   */
  public static ObjectAnimator createFadeAnimator(final View view,
      final Float start, final Float end) {
    return ObjectAnimator.ofFloat(view, "alpha", start, end);
  }

  /**
   * Helper method for creating ObjectAnimator that rotate the View about the Y axis.
   * @param view The view to apply the animator to
   * @param start The start angle
   * @param end The end angle
   * @return ObjectAnimator object with the new animation
   */
  public static ObjectAnimator createRotationYAnimator(final View view,
      final Float start, final Float end) {
    return ObjectAnimator.ofFloat(view, "rotationY", start, end);
  }

  /**
   * Helper method for creating ObjectAnimator that rotate the View about the X axis.
   * @param view The view to apply the animator to
   * @param start The start angle
   * @param end The end angle
   * @return ObjectAnimator object with the new animation
   */
  public static ObjectAnimator createRotationXAnimator(final View view,
      final Float start, final Float end) {
    return ObjectAnimator.ofFloat(view, "rotationX", start, end);
  }

  /**
   * Create a new animator object for the given element.
   * @param elem The element to apply the animation to
   * @param start The start delay in seconds
   * @param duration The duration in seconds
   * @param property The property
   * @param interpolator The interpolator type
   * @return The matching animator object
   */
  public static ObjectAnimator createAnimator(final ContentItem elem,
      final float start, final float duration, final String property,
      final int interpolator) {
    ObjectAnimator animator = new ObjectAnimator();
    animator.setTarget(elem);
    // Seconds become milliseconds with the fraction truncated. A start of 1.25 gives a delay of
    // 1250 ms, and 0.0004 gives 0.
    animator.setStartDelay((long) (start * 1000));
    animator.setDuration((long) (duration * 1000));
    animator.setPropertyName(property);
    // Only these four codes select an interpolator. Any other value keeps the ObjectAnimator's
    // default.
    switch (interpolator) {
    case 0:
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      break;
    case 65536:
      animator.setInterpolator(new AccelerateInterpolator());
      break;
    case 131072:
      animator.setInterpolator(new DecelerateInterpolator());
      break;
    case 196608:
      animator.setInterpolator(new LinearInterpolator());
      break;
    default:
      break;
    }
    return animator;
  }

  /**
   * Create an animator including the start and end listeners.
   * @param elem The element to animate
   * @param start The start delay in seconds
   * @param duration The duration in seconds
   * @param property The property to animate
   * @param zone The zone to apply this animation to
   * @param absOffset The offset value
   * @param interpolator The interpolator
   * @return The {@code ObjectAnimator}
   */
  public static ObjectAnimator createAnimatorWithListener(final ContentItem elem,
      final float start, final float duration, final String property,
      final String zone, final String absOffset, final int interpolator) {
    ObjectAnimator animator = AnimatorUtils.createAnimator(elem, start,
        duration, property, interpolator);
    // This is a single placeholder value. PropertyAnimationListener replaces it with the current
    // and target values when the animation starts, because both depend on the view's state at that
    // moment.
    animator.setFloatValues(0);
    animator.addListener(new PropertyAnimationListener(zone, elem, absOffset,
        animator, property));
    return animator;
  }

  /**
   * Resolve an offset.
   * @param property The property to apply the offset to
   * @param in The initial value
   * @param out The offset expression
   * @return The adjusted value
   */
  static float resolveOffset(final String property, final float in, final String out) {
    // An expression that starts with the property name is relative. The next character picks +, -,
    // * or /, and the rest is parsed as the operand: with property "x" and in 10, "x*2" gives 20.
    // Anything else is an absolute value, so "7.5" gives 7.5. An unknown operator yields 0.
    float dOut = 0.0f;
    if (out.startsWith(property)) {
      if ("+".equals(out.substring(property.length(), property.length() + 1))) {
        dOut = in + FloatParser.parseLeadingFloat(out.substring(property.length() + 1));
      } else if ("-".equals(out.substring(property.length(), property.length() + 1))) {
        dOut = in - FloatParser.parseLeadingFloat(out.substring(property.length() + 1));
      } else if ("*".equals(out.substring(property.length(), property.length() + 1))) {
        dOut = in * FloatParser.parseLeadingFloat(out.substring(property.length() + 1));
      } else if ("/".equals(out.substring(property.length(), property.length() + 1))) {
        dOut = in / FloatParser.parseLeadingFloat(out.substring(property.length() + 1));
      }
    } else {
      dOut = FloatParser.parseLeadingFloat(out);
    }
    return dOut;
  }
}
