/*
 * Defers removing a table row until an animation has run: when the animator reports its end, the
 * stored row is passed to the stored TableView's removeDisabledRow.
 */
package com.jalnetro.futurefolio.contentView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalnetro.futurefolio.layout.TableRow;

class AnimationEndListener
    extends AnimatorListenerAdapter {
    final PageView owner;
    final TableView tableView;
    final TableRow item;

    AnimationEndListener(PageView owner,
                         TableView tableView,
                         TableRow item) {
        super();
        this.owner = owner;
        this.tableView = tableView;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android animators also call this after a cancel, so the row is removed whether the
        // animation completes or is cancelled.
        tableView.removeDisabledRow(item);
    }
}
