/*
 * Plays the blocks named in a block's onFinish list once that block's set ends.
 * AsyncAnimationBlockLoader.createAnimators attaches it, and it calls back into the same loader
 * with the same BookIndex, so the new animators target the same page. The parent's end handling
 * runs first.
 */
package com.jalnetro.futurefolio.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import com.jalnetro.futurefolio.layout.Animation;
import com.jalnetro.futurefolio.layout.BookIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeat listener that also plays the chained-to animations when an animation ends
 */
class ChainedAnimationListener extends RepeatAnimationListener {

    final String[] names;
    final BookIndex animations;
    final AsyncAnimationBlockLoader loader;

    ChainedAnimationListener(AsyncAnimationBlockLoader l, View rootView, long playCount, String[] names, BookIndex animations) {
        super (rootView, playCount);
        this.loader = l;
        this.names = names;
        this.animations = animations;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        super.onAnimationEnd(animation);

        List<Animator> allAnimators = new ArrayList<>();

        for ( String name : names ) {

            // Names with no matching block are skipped; if none match, an empty set is started.
            Animation block = animations.getItem(name);

            if ( block != null ) {
                allAnimators.addAll(loader.createAnimators(animations, block));
            }

        }

        // This set gets no EnableViewsListener and no caller end listener, but its blocks can
        // carry their own chain or repeat listeners from createAnimators.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(allAnimators);
        animatorSet.start();

     }

}
