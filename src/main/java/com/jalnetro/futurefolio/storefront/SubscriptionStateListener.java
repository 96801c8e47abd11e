package com.jalnetro.futurefolio.storefront;

/**
 * Interface for UI objects and classes that want to be notified of download events
 * Implementing classes will respond with change in their functionality
 */
public interface SubscriptionStateListener
{
    // notifies on the start of a download event
    public void onDownloadStart(String sku);

    // updates with the current progress level of the download
    public void onDownloadProgress(String sku, int progress);

    // indicates end of download
    public void onDownloadEnd(String sku, boolean success);
    
    // download complete, we have new content
    public void onDownloadComplete(String sku);

    // notification that issue was reset
    public void onDownloadReset(String sku);
}
