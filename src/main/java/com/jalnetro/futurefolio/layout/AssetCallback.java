/*
 * Tracks page loads for a publication. Every page has its own instance, but all of them share the
 * publication's loadedCount, so only the call that brings it to expectedCount checks every asset
 * and then reports an error or calls notifyLoaded.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

class AssetCallback implements PageLoadListener {
    final ManifestCallback parent;
    final int expectedCount;

    AssetCallback(ManifestCallback parent, int expectedCount) {
        this.parent = parent;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onPageLoaded(PageInfo page, boolean pageLimit) {
        if (pageLimit) {
            final ArrayList<PageInfo> pages = new ArrayList<PageInfo>();
            pages.add(page);
            parent.publication.sections.add(pages);

            if (parent.publication.loadListener != null) {
                parent.publication.loadListener.onStart();
            }

        }

        // Pre-increment: with expectedCount 3, the first two calls only count and the third runs
        // the check.
        if (++parent.publication.loadedCount == expectedCount) {
            boolean error = false;

            for (PageInfo p : parent.publication.assetsByName.values()) {
                if (!p.isLoaded()) {
                    // With no listener set, an unloaded page does not stop notifyLoaded.
                    if (parent.publication.loadListener != null) {
                        parent.publication.loadListener.onError();
                        error = true;
                        break;
                    }
                }
            }

            if (!error) {
                parent.publication.notifyLoaded();
            }
        }
    }
}
