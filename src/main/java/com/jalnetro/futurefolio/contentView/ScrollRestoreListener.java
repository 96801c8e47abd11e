/*
 * Pre-draw listener that restores saved scroll offsets on a ClippedItemsView's content host on the
 * first pre-draw pass after registration and lets every draw proceed.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

class ScrollRestoreListener implements ViewTreeObserver.OnPreDrawListener {
    @SuppressWarnings("FieldCanBeLocal")
    private final ClippedItemsView owner;
    private final int offsetY;
    private final int offsetX;
    boolean restored;

    ScrollRestoreListener(ClippedItemsView owner, int offsetY, int offsetX) {
        this.owner = owner;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }

    // Applies the scroll offsets once, before the first draw
    @Override
    public boolean onPreDraw() {
        if (!restored) {
            // A HorizontalScrollView scrolls only in x itself, so the y offset goes to its first
            // child; a ScrollView mirrors this with x on the child, and any other host takes both
            // offsets directly.
            if (owner.contentHost instanceof HorizontalScrollView) {
                if (owner.contentHost.getChildAt(0) != null)
                    owner.contentHost.getChildAt(0).scrollTo(0, offsetY);
                owner.contentHost.scrollTo(offsetX, 0);
            } else if (owner.contentHost instanceof ScrollView) {
                if (owner.contentHost.getChildAt(0) != null)
                    owner.contentHost.getChildAt(0).scrollTo(offsetX, 0);
                owner.contentHost.scrollTo(0, offsetY);
            } else {
                owner.contentHost.scrollTo(offsetX, offsetY);
            }
            // This method does not unregister the listener, so this flag is what makes later
            // passes no-ops.
            restored = true;
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
