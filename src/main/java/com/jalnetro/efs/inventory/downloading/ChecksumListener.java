/*
 * Callback that receives a download together with its computed checksum string.
 */
package com.jalnetro.efs.inventory.downloading;

public interface ChecksumListener {
	public void onChecksumComputed(EFSDownload download, String checksum);
}
