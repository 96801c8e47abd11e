/*
 * Reacts to a finished DownloadManager download. If the download's id is in the shared registry
 * and DownloadManager reports success, it turns the file's local URI into its folder and starts an
 * UnzipAsyncTask for the entry's SKU. The registry, listener and DownloadManager come in through
 * the constructor and are shared with whoever adds downloads, so an id must be registered before
 * its completion broadcast arrives. Entries are never removed here, so a repeated broadcast for
 * the same id reaches UnzipAsyncTask again. That task then bails out unless the product is still
 * DOWNLOADING.
 */
package com.fp.iap;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.fp.iap.logging.FpIapLogger;
import com.fp.iap.product.ProductStatus;
import com.fp.iap.listener.ProductListener;

/*
 * Broadcast Receiver triggers after the current DownloadManager download is finished
 * Receives the broadcast action event when the download is completed
 * Performs new zip extraction task asynchronously
 */

public class FPBroadcastReceiver extends BroadcastReceiver {

	private ProductListener listener;
	private DownloadRegistry downloads;
	private DownloadManager downloadManager;

	/**
	 * Register it with an IntentFilter for DownloadManager.ACTION_DOWNLOAD_COMPLETE. Each SKU download
	 * it should unzip is added to the registry under its DownloadManager id.
	 */
	public FPBroadcastReceiver(ProductListener listener, DownloadRegistry downloads, DownloadManager downloadManager) {
		this.listener = listener;
		this.downloads = downloads;
		this.downloadManager = downloadManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// check the type of download event (should be COMPLETE for this listener)
		String action = intent.getAction();
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			System.out.println("Download completed");
			FpIapLogger.logInfo("Download completed");

			// A missing extra gives 0, which matches an entry only if some download was registered
			// under id 0.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			// if this is a SKU download, the downloads will not be empty, also download registry should have this entry
			if (downloads != null && downloads.downloads != null) {
				DownloadEntry downloadEntry = null;
				try {
					if (downloads.downloads.containsKey(downloadId)) {
						downloadEntry = downloads.downloads.get(downloadId);
						if (downloadManager == null || downloadEntry == null) {
							return;
						}

						// the query allows us to find the one that was just completed
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(downloadId);
						Cursor cursor = downloadManager.query(query);
						if (cursor != null && cursor.moveToFirst()) {
							int colIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
							int downloadStatus = cursor.getInt(colIndex);
							// Statuses other than success and failure, such as running or paused,
							// do nothing here.
							if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
								// get the downloaded file name and get it unzipped
								String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
								String destinationPath = localUri.replaceFirst("file://", "");
								int firstIndex = destinationPath.lastIndexOf('/');
								if (firstIndex != -1) {
									destinationPath = destinationPath.substring(0, firstIndex + 1);
								}
								Log.w("FTR", "Creating UnzipAsyncTask");
								UnzipAsyncTask extractTask = new UnzipAsyncTask(context, destinationPath, downloadEntry.sku, listener);
								extractTask.execute();
							} else if (downloadStatus == DownloadManager.STATUS_FAILED) {
								// failed downloads are left as they are
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					FpIapLogger.logException(e);
					// Any exception in the lookup or query reports the SKU to the listener as
					// PURCHASED and then complete, but only when the entry had already been found.
					if (listener != null && downloadEntry != null) {
						listener.onStatusChanged(downloadEntry.sku, ProductStatus.PURCHASED);
						if (downloadEntry != null) {
							listener.onComplete(downloadEntry.sku, ProductStatus.VERIFIED.toString(), true);
						}
					}
				}
			}
		}
	}
}
