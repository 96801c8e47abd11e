/*
 * Re-enables every content view of a page when the loader's animation set ends, reaching the page
 * through the loader's weak reference.
 */
package com.jalnetro.futurefolio.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalnetro.futurefolio.contentView.ContentItem;
import com.jalnetro.futurefolio.contentView.PageView;

/**
 * Simple listener that re-enables the page's views after an animation completes
 */
class EnableViewsListener extends AnimatorListenerAdapter {

    EnableViewsListener( AsyncAnimationBlockLoader loader ) {
        this.loader = loader;
    }

    private final AsyncAnimationBlockLoader loader;

    @Override
    public void onAnimationEnd(Animator animation) {
        // Does nothing once the page has been collected.
        PageView pageView = loader.pageRef.get();
        if ( pageView != null ) {
            for ( ContentItem visual : ((PageView)loader.pageRef.get()).objects ) {
                visual.getView().setEnabled(true);
            }
        }
    }
}
