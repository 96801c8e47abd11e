package com.jalnetro.efs.inventory.downloading;

/**
 * Interface for a {@link UnzipTask} callback
 */
public interface UnzipCallback {
	/**
	 * Callback for successfully finished {@link UnzipTask} 
	 * 
	 * @param download an {@link EFSDownload}
	 */
	public void onUnzipFinished(EFSDownload download);
	
	/**
	 * Callback for failed {@link UnzipTask}
	 * 
	 * @param download an {@link EFSDownload}
	 * @param error an {@link Error}
	 */
	public void onUnzipFailed(EFSDownload download, Error error);
}
