/*
 * Callbacks reporting whether unzipping a download succeeded or failed with an Error.
 */
package com.jalnetro.efs.inventory.downloading;

public interface UnzipListener {
	public void unzipOperationSucceededForDownload(EFSDownload download);
	public void unzipOperationFailedForDownload(EFSDownload download, Error error);
}
