package com.fp.iap;

import java.util.Map;

/**
 * Download manager information for downloaded SKUs
 * Supports multiple downloads
 */
public class DownloadRegistry {
	public Map<Long,DownloadEntry> downloads;
}
