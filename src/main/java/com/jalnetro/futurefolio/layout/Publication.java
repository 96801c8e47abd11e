/*
 * Holds a publication's manifest data and page tree and drives its loading. load installs a
 * ManifestCallback and starts an XmlLoadTask on meta/manifest.xml under the base path. Page loads
 * then report back through AssetCallback, which ends in notifyLoaded. notifyLoaded rebuilds the
 * sections from the groups and tells the load listener whether loading finished, was cancelled or
 * failed.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;
import java.util.HashMap;

public class Publication {
    public String build;
    /** The build number (manifest <build>); from 7 on, layers float on scrolling pages. */
    public int versionCode;
    public String basePath;
    public String title;
    public String code;
    public String date;
    public String number;
    public int manifestsStyle;
    public int readingMode;
    public int edgeTurnMode;
    public int pageBounce;
    public int coverPage;
    public ArrayList<PageGroup> pages = new ArrayList<PageGroup>();
    public int pageLimit = 28;
    public boolean parseFailed;
    public ArrayList<ArrayList<PageInfo>> sections = new ArrayList<ArrayList<PageInfo>>();
    public final HashMap<String, String> sectionTitles = new HashMap<String, String>();
    public final HashMap<String, PageInfo> assetsByName = new HashMap<String, PageInfo>();
    ParseListener loadListener;
    BookListener manifestListener;
    /**
     * Pages loaded so far, incremented by AssetCallback.
     */
    int loadedCount;

    public void load(String basePath, String suffix) {
        this.basePath = basePath;
        setManifestListener(new ManifestCallback(this, basePath, suffix));
        new XmlLoadTask(this).execute(new String[]{basePath + "meta/manifest.xml", suffix});
    }

    final void notifyLoaded() {
        boolean missingRendition = false;
        ArrayList<PageInfo> section = null;
        final ArrayList<ArrayList<PageInfo>> sections = new ArrayList<ArrayList<PageInfo>>();

        for (PageGroup group : pages) {
            for (String file : group.pages) {
                final PageInfo page = assetsByName.get(file);

                if (page.noMatchingRendition) {
                    missingRendition = true;
                    // Ends only this group's loop. Later groups are still walked, and the listener
                    // then gets onCancel.
                    break;
                }

                // A page with indent 0 starts a section, and later indented pages join it: indents
                // 0,1,1,0 give sections of 3 and 1. Indented pages that come before any indent-0
                // page join no section.
                if (page.indent == 0) {
                    section = new ArrayList<PageInfo>();
                    section.add(page);
                    sections.add(section);

                    // A group's title comes from its first indent-0 page unless one is already
                    // set.
                    if (!sectionTitles.containsKey(group.name)) {
                        sectionTitles.put(group.name, page.name);
                    }
                } else {
                    if (section != null) {
                        section.add(page);
                    }
                }

                group.items.add(page);
            }
        }

        // Replaces the list wholesale, dropping the sections AssetCallback added during loading.
        this.sections = sections;

        if (loadListener != null) {
            if (parseFailed) {
                loadListener.onError();
            } else {
                if (missingRendition) {
                    loadListener.onCancel();
                } else {
                    loadListener.onFinish();
                }
            }
        }
    }

    public void setLoadListener(ParseListener listener) {
        loadListener = listener;
    }

    public void setManifestListener(BookListener manifestListener) {
        this.manifestListener = manifestListener;
    }
}
