/*
 * Counts items added to a page; when the count equals the rendition's element count, it marks the
 * page built, shows its auto-show layers, tells the page-built listener and resets toggle groups.
 */
package com.jalnetro.futurefolio.contentView;

import java.util.List;

import com.jalnetro.futurefolio.layout.Rendition;

class ItemLoadCounter
    implements ItemAddedListener {
    final PageView owner;
    final Rendition source;
    int count;

    ItemLoadCounter(PageView owner,
                    Rendition source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onItemAdded(ContentItem item) {
        count++;
        // count starts at zero, and the equality test makes the finishing steps run once, on
        // exactly the item that brings the count to the total.
        if (count == source.elements.size()) {
            owner.pageBuilt = true;
            List<ContentItem> items = owner.collectObjects(owner.pageInfo.autoShowLayers);
            for (ContentItem object : items) {
                object.getConfiguration().animateVisibility(true, false);
            }
            if (owner.pageBuiltListener != null) {
                owner.pageBuiltListener.onContainerAttached(owner);
            }
            owner.resetToggleGroups();
        }
    }
}
