/*
 * Holds one product download. It takes the URL and file name from the product, lazily places a
 * temporary cache file in the app cache directory, keeps a completion flag, and pushes progress to
 * registered listeners. updateProgress builds one DownloadEvent with the product SKU and percent
 * and passes that same event to every listener of the events package.
 */
package com.jalnetro.efs.inventory.downloading;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.downloading.events.DownloadEvent;
import com.jalnetro.efs.inventory.downloading.events.DownloadListener;
import com.jalnetro.efs.inventory.product.EFSProduct;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// EFSDownload represents a single download of an EFSProduct.
public class EFSDownload {
	private EFSProduct product;
	private File cacheFile;
	private File archiveFile;
	private boolean complete;
	private transient List<DownloadListener> progressListeners = new ArrayList<DownloadListener>();
	
	public EFSDownload(EFSProduct product) {
		this.product = product;
		this.complete = false;
		this.archiveFile = null;
	}
	
	public EFSProduct getProduct() {
		return this.product;
	}
	
	public String getDownloadUrl() {
		return this.product.getSecureDownloadUrl();
	}
	
	public String getFileName() {
		return this.product.getProductFileName();
	}
	
	public File getCacheFile() {
		// Computed once and then reused; stays null while the product has no file name. For a file
		// name of map.bin the file is map.bin_tmp.zip in the cache directory.
		if(this.cacheFile == null && this.getFileName() != null) {
			String archiveName = this.getFileName() + "_tmp.zip";
			this.cacheFile = new File(EFSManager.getInstance().getContext().getCacheDir(), archiveName);
		}
		return this.cacheFile;
	}
	
	public void markComplete() {
		this.complete = true;
	}
	
	public void updateProgress(int percent) {
		this.notifyListeners(percent);
	}
	
	public synchronized void addProgressListener(DownloadListener listener) {
		if(listener != null) {
			// Recreated if null so that adding never fails on a missing list.
			if(this.progressListeners == null) {
				this.progressListeners = new ArrayList<DownloadListener>();
			}
			this.progressListeners.add(listener);
		}
	}
	
	// Notify the listeners.
    private synchronized void notifyListeners(int percent) {   
        // If we have event listeners, iterate them
        if(this.progressListeners != null) {
        	// Create the event
        	DownloadEvent de = new DownloadEvent(this, this.getProduct().getProductSku(), percent);
        	
            // Holds the same lock as addProgressListener, so no listener is added while this loop
            // iterates.
            for(DownloadListener dl : this.progressListeners) {
                // Notify the listener
                dl.onDownloadEvent(de);
            }
        }
    }
}
