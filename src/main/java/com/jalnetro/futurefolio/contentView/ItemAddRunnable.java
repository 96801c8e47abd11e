/*
 * Carries one layout element to the page's handler, where ItemLoaderTask posts it; when run it
 * adds the element at the page's root, since parent is null.
 */
package com.jalnetro.futurefolio.contentView;

import com.jalnetro.futurefolio.layout.LayoutElement;

class ItemAddRunnable
    implements Runnable {
    final ItemLoaderTask task;
    final LayoutElement item;

    ItemAddRunnable(ItemLoaderTask task,
                    LayoutElement item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public void run() {
        task.addItem(null, item);
    }
}
