/*
 * Callback run after a page file has been parsed in the background, with the flag given to
 * loadRenditions.
 */
package com.jalnetro.futurefolio.layout;

public interface PageLoadListener {

    public void onPageLoaded(PageInfo page, boolean forceReload);
}
