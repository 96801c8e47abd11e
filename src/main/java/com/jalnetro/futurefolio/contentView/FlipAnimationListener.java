/*
 * Drives a view's flip animation: at start the animator's target is reset to unrotated, visible
 * and fully opaque, and at end it is either hidden with its content stopped or left visible, as
 * hideOnEnd chooses.
 */
package com.jalnetro.futurefolio.contentView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class FlipAnimationListener
    extends AnimatorListenerAdapter {
    final PageView owner;
    final ObjectAnimator animator;
    final boolean hideOnEnd;
    final ContentItem item;

    FlipAnimationListener(PageView owner,
                          ObjectAnimator animator,
                          boolean hideOnEnd,
                          ContentItem item) {
        super();
        this.owner = owner;
        this.animator = animator;
        this.hideOnEnd = hideOnEnd;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The reset makes each flip begin from a flat, visible view, even if an earlier flip left
        // it rotated, hidden or transparent; the target must be a View or the casts throw.
        super.onAnimationStart(animation);
        ((View) animator.getTarget()).setRotationX(0f);
        ((View) animator.getTarget()).setRotationY(0f);
        ((View) animator.getTarget()).setVisibility(View.VISIBLE);
        ((View) animator.getTarget()).setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ((View) animator.getTarget()).setVisibility(hideOnEnd ? View.GONE : View.VISIBLE);
        // Content is stopped only when the view is hidden, so a view that stays shown keeps its
        // content running.
        if (hideOnEnd) {
            item.getConfiguration().stopContent();
        }
    }
}
