/*
 * Takes each purchased product's file through three stages: download, checksum and unzip. Each
 * stage has its own executor and its own map keyed by SKU. Task callbacks either move a download
 * to the next stage or report a failure to the DownloadListener or the UnzipListener. Records in
 * PreferenceStore mirror the download stage and the processing stage, so restoreSavedDownloads can
 * restart them after the process restarts. setListeners must run before any request.
 */
package com.jalnetro.efs.inventory.downloading;

import android.annotation.TargetApi;

import com.jalnetro.efs.analytics.EFSAnalyticsManager;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.storage.PreferenceStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(9)
public class EFSDownloadManager implements ChecksumListener, DownloadCallback, UnzipCallback {
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static EFSDownloadManager instance = null;
	
	private DownloadListener listener = null;
	private UnzipListener unzipListener = null;
	
	/**
	 * Created once with the single instance; nothing here shuts them down.
	 */
	private ExecutorService downloadExecutor = null;
	private ExecutorService checksumExecutor = null;
	private ExecutorService unzipExecutor = null;
	
	/**
	 * Each map holds a download only while its stage runs. Entries are added just before the
	 * stage's task is queued and removed in that stage's callbacks.
	 */
	private Map<String, EFSDownload> activeDownloads;
	private Map<String, EFSDownload> checksumDownloads;
	private Map<String, EFSDownload> unzipDownloads;
	
	private EFSDownloadManager() {
		// Up to four downloads run at once; checksums and unzips run one at a time.
		this.downloadExecutor = Executors.newFixedThreadPool(4);
		this.checksumExecutor = Executors.newFixedThreadPool(1);
		this.unzipExecutor = Executors.newFixedThreadPool(1);
		
		this.activeDownloads = new HashMap<String, EFSDownload>();
		this.checksumDownloads = new HashMap<String, EFSDownload>();
		this.unzipDownloads = new HashMap<String, EFSDownload>();
	}
	
	public void initialize() {
		// For now, this is not used.
	}
	
	/**
	 * synchronized guards only the creation of the instance; the three maps are plain HashMaps
	 * with no locking.
	 */
	public static synchronized EFSDownloadManager getInstance() {
		if(instance == null) {
			instance = new EFSDownloadManager();
		}
		
		return instance;
	}

	/**
	 * Call before any download is requested, since the callbacks use both listeners without null
	 * checks. Setting the listeners also restores saved work.
	 */
	public void setListeners(DownloadListener listener, UnzipListener unzipListener) {
		this.listener = listener;
		this.unzipListener = unzipListener;
		
		this.restoreSavedDownloads();
	}
	
	public EFSDownload requestDownload(EFSProduct product) {
		EFSDownload ret = null;
		
		// Returns null for an unpurchased product or one without a valid URL. A repeat request
		// returns the existing download from whichever stage holds it.
		if(product.isProductPurchased() && product.hasValidSecureDownloadUrl()) {
			// Lookups go by SKU alone, so any product object with the same SKU gets the existing
			// download back.
			if(this.isDownloading(product)) {
				EFSManager.logMessage("Attempted to redownload product which is already downloading, " + product.getProductSku());
				ret = this.findActiveDownload(product);
			} else if(this.isChecksumming(product)) {
				EFSManager.logMessage("Attempted to redownload product which is already having the checksum generated, " + product.getProductSku());
				ret = this.findChecksumDownload(product);
			} else if(this.isUnzipping(product)) {
				EFSManager.logMessage("Attempted to redownload product which is already being unzipped, " + product.getProductSku());
				ret = this.findUnzipDownload(product);
			} else {
				EFSManager.logMessage("Downloading product, " + product.getProductSku());
				
				EFSAnalyticsManager.logDownloadStarted(product.getProductSku());
				
				EFSDownload download = new EFSDownload(product);
				DownloadTask downloadTask = new DownloadTask(download, this);
				
				// Registered before the task starts, so a repeated request made meanwhile finds
				// it.
				this.activeDownloads.put(product.getProductSku(), download);
				// With four threads, a fifth download waits in the pool's queue but is already
				// listed in activeDownloads.
				downloadTask.executeOnExecutor(this.downloadExecutor, new Void[] {});
				
				// Saved so restoreDownloads can restart it after the process restarts.
				this.saveDownload(download);
				
				ret = download;
			}
		}
		
		return ret;
	}
	
	private boolean isDownloading(EFSProduct product) {
		return this.findActiveDownload(product) != null;
	}
	
	private boolean isChecksumming(EFSProduct product) {
		return this.findChecksumDownload(product) != null;
	}
	
	private boolean isUnzipping(EFSProduct product) {
		return this.findUnzipDownload(product) != null;
	}
	
	private EFSDownload findActiveDownload(EFSProduct product) {
		// Only non-null downloads are ever stored, so containsKey followed by get gives the same
		// result as get alone.
		return this.activeDownloads.containsKey(product.getProductSku()) ? this.activeDownloads.get(product.getProductSku()) : null;
	}
	
	private EFSDownload findChecksumDownload(EFSProduct product) {
		return this.checksumDownloads.containsKey(product.getProductSku()) ? this.checksumDownloads.get(product.getProductSku()) : null;
	}
	
	private EFSDownload findUnzipDownload(EFSProduct product) {
		return this.unzipDownloads.containsKey(product.getProductSku()) ? this.unzipDownloads.get(product.getProductSku()) : null;
	}
	
	@Override
	public void onDownloadFinished(EFSDownload download) {
		this.activeDownloads.remove(download.getProduct().getProductSku());
		
		EFSManager.logMessage("Download of " + download.getProduct().getProductSku() + " finished");
		
		download.markComplete();
		
		// The saved record moves from the download list to the processing list, which
		// startChecksum writes.
		this.deleteDownload(download.getProduct().getProductSku());
		// From here the same EFSDownload object moves into checksumDownloads; no new download
		// object is made.
		this.startChecksum(download);
	}

	@Override
	public void onDownloadInterrupted(EFSDownload download, Error error) {
		// The SKU leaves activeDownloads, so a later requestDownload starts a fresh task rather
		// than returning this one.
		this.activeDownloads.remove(download.getProduct().getProductSku());

		EFSManager.logMessage("Download failed, connection failed for " + download.getProduct().getProductSku() + " with error " + error);

		// Unlike onDownloadFailed, this leaves the partial file and the saved download record in
		// place.
		listener.onDownloadFailed(download, error);
	}

	@Override
	public void onDownloadFailed(EFSDownload download, Error error) {
		this.activeDownloads.remove(download.getProduct().getProductSku());
		
		EFSManager.logMessage("Download failed, could not download " + download.getProduct().getProductSku() + " with error " + error);
		
		// The listener hears of the failure before the saved record and the zip are removed.
		listener.onDownloadFailed(download, error);
		
		// After this, restoreDownloads will not retry the SKU.
		this.deleteDownload(download.getProduct().getProductSku());
		this.abortDownload(download);
	}
	
	private void startChecksum(EFSDownload download) {
		String productSku = download.getProduct().getProductSku();
		// Saved before queueing so restoreChecksums can restart the checksum.
		this.saveChecksumDownload(download);
		// Added before the task is queued, so isChecksumming is already true if requestDownload
		// arrives for the same SKU.
		this.checksumDownloads.put(productSku, download);
		new ChecksumTask(download, this).executeOnExecutor(this.checksumExecutor, new Void[] {});
	}
	
	/**
	 * The download list holds a record from the request until the file finishes or fails; an
	 * interruption keeps the record.
	 */
	private void saveDownload(EFSDownload download) {
		PreferenceStore.addDownloadInProgress(download);
	}
	
	private void deleteDownload(String productSku) {
		PreferenceStore.removeDownloadInProgress(productSku);
	}
	
	/**
	 * The processing list covers both the checksum and the unzip stage. Outside restore, only
	 * onUnzipFinished, onUnzipFailed and abortDownload remove its records.
	 */
	private void saveChecksumDownload(EFSDownload download) {
		PreferenceStore.addProcessingInProgress(download);
	}
	
	private void deleteChecksumDownload(String productSku) {
		PreferenceStore.removeProcessingInProgress(productSku);
	}
	
	@Override
	public void onChecksumComputed(EFSDownload download, String checksum) {
		// Until startUnzip adds the SKU to unzipDownloads, it is in none of the stage maps.
		this.checksumDownloads.remove(download.getProduct().getProductSku());
		
		String expectedChecksum = download.getProduct().getProductFileChecksum();
		
		// A missing expected checksum counts as failure. The comparison ignores case, so
		// upper-case hex still matches the lower-case computed value.
		if(expectedChecksum == null || checksum == null || !expectedChecksum.equalsIgnoreCase(checksum)) {
			EFSManager.logMessage("Error, checksum failed for " + download.getProduct().getProductSku() + " generated checksum was " + checksum + " expecting " + download.getProduct().getProductFileChecksum());

			// Removes the processing record, so restoreChecksums will not retry a file that failed
			// its checksum, and deletes the bad zip.
			this.abortDownload(download);
			
			Error error = new Error("Checksum failed for download " + download.getProduct().getProductSku() + " generated checksum was " + checksum + " expecting " + download.getProduct().getProductFileChecksum());
			listener.onDownloadFailed(download, error);
		} else {
			EFSManager.logMessage("Checksum verified for " + download.getProduct().getProductSku());

			// Completion is reported before unzipping; the unzip outcome goes to unzipListener.
			this.listener.onDownloadComplete(download);
			
			EFSAnalyticsManager.logSuccessfulDownload(download.getProduct().getProductSku());
			
			this.startUnzip(download);
		}
	}
	
	/**
	 * Clears the processing record and the zip; the saved download record is not touched.
	 */
	private void abortDownload(EFSDownload download) {
		this.deleteChecksumDownload(download.getProduct().getProductSku());
		this.deleteZipFile(download);
	}
	
	public void startUnzip(EFSDownload download) {
		// When space is short, the failure goes to the download listener, not the unzip listener.
		// 1048576 is 1024*1024, so 52428800 bytes logs as 50.0MB.
		if(EFSManager.hasRoomForProduct(download.getProduct())) {
			EFSManager.logMessage("Decompress download: There appears to be enough free space to unzip issue");

			UnzipTask unzipTask = new UnzipTask(download, this);
			// Put in the map before execution, in the same order that startChecksum and
			// requestDownload use.
			this.unzipDownloads.put(download.getProduct().getProductSku(), download);
			unzipTask.executeOnExecutor(this.unzipExecutor, new Void[] {});
		} else {
			EFSManager.logMessage("Decompress download: Not enough free space " +
				"(" + (EFSManager.getFreeDataBytes() / 1048576f) + "MB) " +
				"to fit issue (" + ((float) download.getProduct().getProductFileSize() / 1048576f) + "MB)");

			// Clears the processing record too, so a failure for lack of space is not retried on
			// the next restore.
			this.abortDownload(download);

			Error error = new Error("Not enough space remaining on device");
			listener.onDownloadFailed(download, error);
		}
	}

	@Override
	public void onUnzipFinished(EFSDownload download) {
		// Cleared on success and failure alike so the unzip is never restored.
		this.deleteChecksumDownload(download.getProduct().getProductSku());
		this.unzipListener.unzipOperationSucceededForDownload(download);
		// Removed only after the listener returns, so isUnzipping stays true while unzipListener
		// runs.
		this.unzipDownloads.remove(download.getProduct().getProductSku());
		
		this.deleteZipFile(download);
	}

	@Override
	public void onUnzipFailed(EFSDownload download, Error error) {
		this.deleteChecksumDownload(download.getProduct().getProductSku());
		// This failure goes to unzipListener, not to listener as in the earlier stages.
		this.unzipListener.unzipOperationFailedForDownload(download, error);
		this.unzipDownloads.remove(download.getProduct().getProductSku());
		
		this.deleteZipFile(download);
	}
	
	private void deleteZipFile(EFSDownload download) {
		if((download != null) && (download.getCacheFile() != null)) {
			download.getCacheFile().delete();
		}
	}
	
	// Restore the downloads in progress and checksums in progress.
	// We try and resume, if possible.
	private void restoreSavedDownloads() {
		// Downloads are restored before checksums.
		this.restoreDownloads();
		this.restoreChecksums();
	}
	
	// Restore the downloads in progress.
	private void restoreDownloads() {
		// A null map means nothing was saved. Each key is a SKU, used both to find the library
		// copy and to delete the record.
		Map<String, EFSDownload> storedDownloads = PreferenceStore.getDownloadsInProgress();
		
		if(storedDownloads != null) {
			for(String key : storedDownloads.keySet()) {
				// For resumption only the product of the stored object is used; requestDownload
				// builds a new EFSDownload.
				EFSDownload download = storedDownloads.get(key);
				
				if(download.getProduct() != null) {
					EFSProduct product = download.getProduct();
					
					if(EFSManager.getLibraryProduct(key) != null) {
						EFSProduct libraryProduct = EFSManager.getLibraryProduct(key);
					
						// Only resume if the stored download is newer than the library version
						if(product.getProductPlatformRenditionVersion() > libraryProduct.getProductPlatformRenditionVersion()) {
							this.resumeDownload(download);
						} else {
							this.deleteDownload(key);
						}
					} else {
						// A product not yet in the library is always resumed.
						this.resumeDownload(download);
					}
				} else {
					// A record without a product cannot be resumed and is dropped.
					this.deleteDownload(key);
				}
			}
		}
	}
	
	// Resume a download.
	private void resumeDownload(EFSDownload download) {
		EFSManager.logMessage("EFSDownloadManager resuming download for " + download.getProduct().getProductSku());
		
		EFSProduct product = download.getProduct();
		// Deleted first because requestDownload saves a fresh record. If requestDownload returns
		// null, nothing stays saved. A download still running keeps its record, as requestDownload
		// hands it back without saving it again.
		if(!this.isDownloading(product)) {
			this.deleteDownload(product.getProductSku());
		}
		
		// Goes through the normal request path, so the purchase and URL checks apply again to the
		// restored product.
		EFSDownload newDownload = this.requestDownload(product);
		
		if(newDownload != null) {
			// Not told when requestDownload refuses the product.
			listener.onDownloadResumed(newDownload);
		}
	}
	
	// Restore the processing operations in progress.
	private void restoreChecksums() {
		// Uses the same version rules as restoreDownloads, applied to the processing list, whose
		// records startChecksum writes.
		Map<String, EFSDownload> storedProcessing = PreferenceStore.getProcessingInProgress();
		
		if(storedProcessing != null) {
			for(String key : storedProcessing.keySet()) {
				EFSDownload download = storedProcessing.get(key);
				
				if(download.getProduct() != null) {
					EFSProduct product = download.getProduct();
					
					if(EFSManager.getLibraryProduct(key) != null) {
						EFSProduct libraryProduct = EFSManager.getLibraryProduct(key);
					
						// Only resume if the stored download is newer than the library version
						if(product.getProductPlatformRenditionVersion() > libraryProduct.getProductPlatformRenditionVersion()) {
							// Unlike resumeDownload, this passes the stored EFSDownload object
							// itself on to the checksum stage.
							this.resumeProcessing(download);
						} else {
							this.deleteChecksumDownload(key);
						}
					} else {
						this.resumeProcessing(download);
					}
				} else {
					this.deleteChecksumDownload(key);
				}
			}
		}
	}
	
	private void resumeProcessing(EFSDownload download) {
		if(download.getProduct() != null) {
			// Skipped when the SKU is already checksumming or unzipping, e.g. after setListeners
			// is called twice.
			if(!this.isChecksumming(download.getProduct()) && !this.isUnzipping(download.getProduct())) {
				EFSManager.logMessage("EFSDownloadManager resuming processing for " + download.getProduct().getProductSku());
				
				// startChecksum saves this record again.
				this.deleteChecksumDownload(download.getProduct().getProductSku());
				// The listener hears of the resume before the checksum task is queued.
				listener.onDownloadResumed(download);
				// Processing always restarts at the checksum, never at unzip, so an interrupted
				// unzip has its file checked again before it is unpacked.
				this.startChecksum(download);
			} else {
				EFSManager.logMessage("Attempted to resume processing " + download.getProduct() + " but it's already in progress.");
			}
		}
	}
}
