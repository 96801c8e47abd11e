/*
 * Maps DownloadManager ids to SKUs for the receiver, which reads the public map directly; the map
 * stays null until the first add.
 */
package com.fp.iap;

import java.util.HashMap;
import java.util.Map;

/**
 * Download manager information for downloaded SKUs
 * Supports multiple downloads
 */
public class DownloadRegistry {
	public Map<Long,DownloadEntry> downloads;

	public void add(long downloadId, String sku) {
		if (downloads == null) {
			downloads = new HashMap<Long,DownloadEntry>();
		}
		DownloadEntry entry = new DownloadEntry();
		entry.sku = sku;
		downloads.put(downloadId, entry);
	}
}
