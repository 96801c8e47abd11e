/*
 * Starts each content item in the page's object list whose view is currently visible; invisible or
 * gone items are left untouched.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

class ShowVisibleItemsRunnable
    implements Runnable {
    final PageView owner;

    ShowVisibleItemsRunnable(PageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (ContentItem object : owner.objects) {
            if (object.getView().getVisibility() == View.VISIBLE) {
                object.start();
            }
        }
    }
}
