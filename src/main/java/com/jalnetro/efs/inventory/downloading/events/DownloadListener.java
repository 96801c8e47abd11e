/*
 * Callback interface with a single handler through which DownloadEvent instances are delivered.
 */
package com.jalnetro.efs.inventory.downloading.events;

public interface DownloadListener {
    void onDownloadEvent(DownloadEvent event);
}
