package com.jalnetro.futurefolio.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.contentView.ContentItem;

/**
 * Listener class for content items animation start and end events.
 */
final class PropertyAnimationListener extends AnimatorListenerAdapter {
  /**
   * The {@code ObjectAnimator} of the item to listen to.
   */
  final ObjectAnimator animator;
  /**
   * The name of the property to animate.
   */
  final String propertyName;
  /**
   * The property zone the animation goes to.
   */
  final String property;

  /**
   * The delta to apply to the item's animation value.
   */
  final String expression;

  /**
   * Helper field indicating whether or not the animation has already finished.
   */
  boolean finished;
  /**
   * The content item being animated.
   */
  final ContentItem owner;

  /**
   * Create the listener.
   * @param zone The zone property to animate
   * @param elem The content item being animated
   * @param absOffset The amount to change the animation value by
   * @param animate The {@code ObjectAnimator} of the item being animated
   * @param prop The property of the item being animated
   */
  PropertyAnimationListener(final String zone, final ContentItem elem,
      final String absOffset, final ObjectAnimator animate, final String prop) {
    this.property = zone;
    this.owner = elem;
    this.expression = absOffset;
    this.animator = animate;
    this.propertyName = prop;
  }

  @Override
  public void onAnimationStart(final Animator animation) {
    // finished is never reset, so once it is set, later starts of this animator skip all of this.
    // In each branch x is the target value and y the start value.
    if (!finished) {
      float x = 0.0f;
      float y = 0.0f;
      // Position targets are the configured base plus the resolved offset in pixels, not the
      // current position plus the offset.
      if ("x".equals(property)) {
        y = owner.getView().getX();
        x = owner.getConfiguration().getBaseX()
            + DisplayUtils.toPixels(AnimatorUtils.resolveOffset(
                property, owner.getView().getX(), expression));
        animator.setFloatValues(owner.getView().getX(), x);
      } else if ("y".equals(property)) {
        y = owner.getView().getY();
        x = owner.getConfiguration().getBaseY()
            + DisplayUtils.toPixels(AnimatorUtils.resolveOffset(
                property, owner.getView().getY(), expression));
        animator.setFloatValues(owner.getView().getY(), x);
      } else if ("alpha".equals(property)) {
        owner.getView().setVisibility(View.VISIBLE);
        x = AnimatorUtils.resolveOffset(
            property, owner.getView().getAlpha(), expression);
        animator.setFloatValues(owner.getView().getAlpha(), x);
        y = owner.getView().getAlpha();
      } else if ("angle".equals(property)) {
        owner.getConfiguration().prepareAnimation();
        y = owner.getView().getRotation();
        float currentAngle = owner.getConfiguration().getAngle();
        float newAngle = AnimatorUtils.resolveOffset(
            property, currentAngle, expression);
        owner.getConfiguration().setAngle(newAngle);
        // This takes the shorter way round. From 350 to 10 the diff is -340, so the start becomes
        // -10 and the view turns 20 degrees. From 10 to 350 the target becomes -10.
        x = newAngle % 360;
        // rotate the shorter way round
        float diff = x - y;
        if(diff > 180) {
          x = (x - 360) % 360;
        } else if (diff < -180) {
          y =  -(360 - y);
        }
        animator.setFloatValues(y, x);
      } else if ("scale".equals(property)
          && "scaleX".equals(propertyName)) {
        owner.getConfiguration().prepareAnimation();
        x = AnimatorUtils.resolveOffset(
            property, owner.getView().getScaleX(), expression);
        animator.setFloatValues(owner.getView().getScaleX(), x);
        y = owner.getView().getScaleX();
      } else if ("scale".equals(property)
          && "scaleY".equals(propertyName)) {
        owner.getConfiguration().prepareAnimation();
        x = AnimatorUtils.resolveOffset(
            property, owner.getView().getScaleY(), expression);
        animator.setFloatValues(owner.getView().getScaleY(), x);
        y = owner.getView().getScaleY();
      } else if ("width".equals(property)) {
        y = owner.getView().getRight();
        // Width and height animate the right or bottom edge. The target is the left or top edge
        // plus the resolved size converted to pixels.
        int xInt = owner.getView().getLeft();
        int oInt = DisplayUtils.toPixels(
            AnimatorUtils.resolveOffset(property,
                owner.getView().getRight() - xInt, expression)) + xInt;
        animator.setIntValues(owner.getView().getRight(), oInt);
        x = oInt;
      } else if ("height".equals(property)) {
        y = owner.getView().getBottom();
        int xInt = owner.getView().getTop();
        int oInt = DisplayUtils.toPixels(
            AnimatorUtils.resolveOffset(property,
                owner.getView().getBottom() - xInt, expression)) + xInt;
        animator.setIntValues(owner.getView().getBottom(), oInt);
        x = oInt;
      }
      // An unchanged value cancels the animation, and so does applyProperty returning true. This
      // includes an unrecognized zone, where x and y both stay 0.
      if (y != x) {
        if (owner.getConfiguration().applyProperty(propertyName,
            Float.toString(x))) {
          finished = true;
          animation.cancel();
        }
      } else {
        finished = true;
        animation.cancel();
      }
    }
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    // Cancelling also fires onAnimationEnd, so finished keeps a cancelled animation from
    // committing.
    if (!finished) {
      owner.getConfiguration().commitProperty(propertyName);
    }
  }
}
