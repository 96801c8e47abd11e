/*
 * Notified with each content item after it has been added to a page.
 */
package com.jalnetro.futurefolio.contentView;

public interface ItemAddedListener {
    void onItemAdded(ContentItem item);
}
