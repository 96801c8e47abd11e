package com.jalnetro.efs.inventory.downloading;

/**
 * Interface for handling download callbacks
 */
public interface DownloadCallback {
	/**
	 * Callback for a finished download
	 *
	 * @param download an {@link EFSDownload }
	 */
	void onDownloadFinished(EFSDownload download);

	/**
	 * Callback for a failed and interrupted download (due to technical reasons)
	 *
	 * @param download an {@link EFSDownload }
	 * @param error an {@link Error}
	 */
	void onDownloadInterrupted(EFSDownload download, Error error);

	/**
	 * Callback for a failed download
	 *
	 * @param download an {@link EFSDownload }
	 * @param error an {@link Error}
	 */
	void onDownloadFailed(EFSDownload download, Error error);
}
