/*
 * Sets the activity's menuAnimating flag back to false when the animation it listens to ends; that
 * is the only callback it overrides.
 */
package com.jalnetro.futurefolio.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearAnimatingListener extends AnimatorListenerAdapter
{
    final IssueActivity activity;

    ClearAnimatingListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        activity.menuAnimating = false;
    }
}
