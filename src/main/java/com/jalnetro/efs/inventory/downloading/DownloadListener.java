/*
 * Callbacks for a download's completion, its failure with an Error, or its resumption.
 */
package com.jalnetro.efs.inventory.downloading;

public interface DownloadListener {
	public void onDownloadComplete(EFSDownload download);
	public void onDownloadFailed(EFSDownload download, Error error);
	public void onDownloadResumed(EFSDownload download);
}
