/*
 * Reacts to the manifest having been parsed. For manifestsStyle 1 it starts loading every listed
 * page, and each page's AssetCallback shares the total count; otherwise it goes straight to
 * notifyLoaded.
 */
package com.jalnetro.futurefolio.layout;

class ManifestCallback implements BookListener {
    final Publication publication;
    final String basePath;
    final String suffix;

    ManifestCallback(Publication publication, String basePath, String suffix) {
        this.publication = publication;
        this.basePath = basePath;
        this.suffix = suffix;
    }

    @Override
    public void onBookLoaded(Publication book) {
        boolean first = true;
        if (book.manifestsStyle == 1) {
            // Total over all groups: groups of 3 and 2 pages give 5, the count that AssetCallback
            // waits for.
            int size = 0;

            for (PageGroup group : publication.pages) {
                size += group.pages.size();
            }

            for (PageGroup group : publication.pages) {
                for (String name : group.pages) {
                    final PageInfo page = new PageInfo();
                    publication.assetsByName.put(name, page);
                    page.setListener(new AssetCallback(this, size));
                    page.loadRenditions(basePath + "meta/" + name, suffix, first);
                    // Only the first page across all groups is loaded with first set.
                    first = false;
                }
            }
        } else {
            publication.notifyLoaded();
        }
    }
}
