/*
 * Verifies and extracts one SKU's downloaded file, keeps the stored product's status in step and
 * reports it to the listener. AsyncTask runs onPreExecute on the main thread, then doInBackground
 * on a worker, then onPostExecute on the main thread. The fields active, status and failed carry
 * the decision from each step to the next. onPreExecute claims the job by moving a DOWNLOADING
 * product to EXTRACTING; the background step checks the MD5, unzips and marks the product
 * INSTALLED; onPostExecute stores the final status and notifies. The returned string is always
 * null, so only the fields matter.
 */
package com.fp.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.fp.iap.listener.ProductListener;
import com.fp.iap.logging.FpIapLogger;
import com.fp.iap.product.ProductInfo;
import com.fp.iap.product.ProductStatus;
import com.fp.iap.storage.ProductStore;
import com.fp.iap.util.FileUtils;

import java.io.File;
import java.io.IOException;

/*
 * Asynchronous task to perform unzip
 */
public class UnzipAsyncTask extends AsyncTask<String, Void, String> {
	
	private Context context = null;
	private ProductListener listener = null;
	private String destinationPath = "";
	private String sku = null;
	private String result = null;
	private ProductStatus status = ProductStatus.EXTRACTING;
	private boolean failed = false;
	/**
	 * Cleared by onPreExecute to make both later steps do nothing.
	 */
	private boolean active = true;

	public UnzipAsyncTask(Context c, String downloadPath, String sku_, ProductListener l) {
		context = c;
		listener = l;
		destinationPath = downloadPath;
		sku = sku_;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		return unzipInBackground(sUrl);
	}

	protected String unzipInBackground(String... sUrl) {
		if (active) {
			try {
				ProductStore productStore = new ProductStore();
				ProductInfo storedProduct = null;
				// A SKU with no stored product is skipped, leaving status EXTRACTING and failed
				// false.
				if (productStore.hasProduct(context, sku)) {
					storedProduct = productStore.loadProduct(context, sku);
					boolean verified = verifyAndUnzip(destinationPath, storedProduct.getFileName(), storedProduct.getMd5CheckSum(), sku, context);
					// A file without the .zip ending is installed as it is, without the MD5 check.
					// A zip counts only if it verified and extracted to non-empty content.
					if (verified || !storedProduct.getFileName().endsWith(FpIapConstants.zipExtension)) {
						// update stored product status to INSTALLED and set the download path
						long fileSz = 0;
						File downloadFile = new File(destinationPath);
						if (downloadFile != null && downloadFile.exists()) {
							fileSz = FileUtils.sizeOf(downloadFile);
							// intValue keeps only the low 32 bits, so a folder larger than
							// 2147483647 bytes gives a wrong, possibly negative size.
							storedProduct.setFileSize(new Long(fileSz).intValue());
						}
						String downloadPath = destinationPath;
						SharedPreferences prefs = context.getSharedPreferences(FpIapConstants.logTag, FpIapConstants.privateMode);
						// With a storage root set, the recorded path is <root>/<sku> without a
						// trailing slash, the folder verifyAndUnzip extracted into; otherwise it
						// stays the DownloadManager folder.
						if (prefs != null && prefs.contains(FpIapConstants.storagePathKey)) {
							// get storage path
							String storagePath = prefs.getString(FpIapConstants.storagePathKey, destinationPath);
							if (storagePath.endsWith("/")) {
								downloadPath = storagePath + sku;
							} else {
								downloadPath = storagePath + "/" + sku;
							}
						}
						storedProduct.setDownloadPath(downloadPath);
						storedProduct.setProductStatus(ProductStatus.INSTALLED);
						storedProduct.setTime(FileUtils.currentTime());
						FileUtils.storeProduct(context, storedProduct);
						status = ProductStatus.INSTALLED;
					} else {
						status = ProductStatus.PURCHASED;
						// failed makes onPostExecute send onError after the status change.
						failed = true;
					}
				}
				return result;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				FpIapLogger.logException(e);
				status = ProductStatus.PURCHASED;
				failed = true;
			} catch (Exception e) {
				e.printStackTrace();
				FpIapLogger.logException(e);
				status = ProductStatus.PURCHASED;
				failed = true;
			}
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (active) {
			FpIapLogger.logInfo("UnzipAsyncTask::onPostExecute and sku is:" + this.sku);
			ProductStore productStore = new ProductStore();
			// load the stored product and update its status
			if (context != null && sku != null && productStore.hasProduct(context, sku)) {
				ProductInfo storedProduct = productStore.loadProduct(context, sku);
				if (storedProduct != null) {
					// The background result is stored last, so after a failure the product goes
					// back from EXTRACTING to PURCHASED.
					storedProduct.setProductStatus(status);
					FileUtils.storeProduct(context, storedProduct);
				}
			}

			if (listener != null) {
				listener.onStatusChanged(sku, status);
				if (failed) {
					// The status change goes out before the error, so the listener sees PURCHASED
					// first.
					listener.onError(610, FpIapConstants.errorExtractZip);
				}
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		if (active) {
			ProductStore productStore = new ProductStore();
			ProductInfo storedProduct = null;
			// A SKU missing from the store leaves the task active, though the background step then
			// does nothing.
			if (productStore.hasProduct(context, sku)) {
				storedProduct = productStore.loadProduct(context, sku);
				if (storedProduct == null) {
					active = false;
				} else {
					Log.w("FTR", "Status: " + storedProduct.getProductStatus().toString());
					// Only a product still DOWNLOADING is claimed. Any other status, including
					// EXTRACTING set by an earlier task, turns this task off, so a SKU is
					// extracted once per download.
					if (storedProduct.getProductStatus() == ProductStatus.DOWNLOADING) {
						storedProduct.setProductStatus(ProductStatus.EXTRACTING);
						FileUtils.storeProduct(context, storedProduct);
					} else {
						active = false;
					}
				}
			}
			if (active) {
				FpIapLogger.logInfo("UnzipAsyncTask::onPreExecute and sku is:" + sku);
				if (listener != null) {
					listener.onStatusChanged(sku, ProductStatus.EXTRACTING);
				}
			} else {
				Log.w("FTR", "Bailing out of second unzip");
			}
		}
	}

	/**
	 * Joins the folder and stored file name, checks that the file exists, matches md5CheckSum
	 * exactly (String.equals, so case matters) and ends in .zip, and then extracts it. It returns
	 * true only when extraction produced a folder whose size is above zero. A missing file, a
	 * checksum mismatch or a non-zip file gives false without setting failed, which leaves the
	 * decision to the caller.
	 */
	private boolean verifyAndUnzip(String downloadPath, String fileName, String md5CheckSum, String sku, Context context) {
		String downloadedFile = "";
		if (downloadPath.endsWith("/")) {
			downloadedFile = downloadPath + fileName;
		} else {
			downloadedFile = downloadPath + "/" + fileName;
		}
		FpIapLogger.logInfo("Downloaded file path is: " + downloadedFile);
		File downloadedZip = new File(downloadedFile);
		if (downloadedZip != null && downloadedZip.exists()) {
			FpIapLogger.logInfo("File size is:" + downloadedZip.length());
			boolean hasUnzippedContent = false;
			String unzippedContentRoot = null;
			try {
				String downloadedFileMd5 = FileUtils.computeMd5(downloadedZip);
				FpIapLogger.logInfo("File path is: " + downloadedZip.getPath());
				FpIapLogger.logInfo("MD5CheckSum before download is:" + md5CheckSum);
				FpIapLogger.logInfo("MD5CheckSum after dowload is:" + downloadedFileMd5);
				if (downloadedFileMd5.equals(md5CheckSum) && downloadedFile.endsWith(FpIapConstants.zipExtension)) {
					ProductStore productStore = new ProductStore();
					if (productStore.hasProduct(context, sku)) {
						ProductInfo storedProduct = productStore.loadProduct(context, sku);
						storedProduct.setProductStatus(ProductStatus.EXTRACTING);
						FileUtils.storeProduct(context, storedProduct);
					}
					status = ProductStatus.EXTRACTING;
					FpIapLogger.logInfo("DownloadManager Before unzip");
					String targetFolder = downloadPath;
					SharedPreferences prefs = context.getSharedPreferences(FpIapConstants.logTag, FpIapConstants.privateMode);
					if (prefs != null && prefs.contains(FpIapConstants.storagePathKey)) {
						// get storage path
						String storagePath = prefs.getString(FpIapConstants.storagePathKey, downloadPath);
						// The target gets a trailing slash: root /data/store and SKU abc give
						// /data/store/abc/. Without a storage root, the zip is extracted into its
						// own folder.
						if (storagePath.endsWith("/")) {
							targetFolder = storagePath + sku + "/";
						} else {
							targetFolder = storagePath + "/" + sku + "/";
						}
					}
					unzippedContentRoot = unzipTo(downloadedFile, targetFolder);
					
					// This folder is deleted whether or not unzipTo succeeded.
					String pathToDel = "/mnt/sdcard/" + FpIapConstants.downloadDirName + "/" + sku;
					File downloadFolder = new File(pathToDel);
					if (downloadFolder != null && downloadFolder.exists()) {
						FileUtils.deleteRecursively(downloadFolder);
					}
					FpIapLogger.logInfo("DownloadManager After unzip");
					if (unzippedContentRoot != null) {
						long sz = FileUtils.sizeOf(new File(unzippedContentRoot));
						hasUnzippedContent = (sz > 0);
						FpIapLogger.logInfo("unzipped content root folder is:" + unzippedContentRoot);
						return hasUnzippedContent;
					}
					return false;
				}
			} catch(IOException e) {
				e.printStackTrace();
				FpIapLogger.logException(e);
				status = ProductStatus.PURCHASED;
				failed = true;
				return hasUnzippedContent;
			} catch(Exception e) {
				e.printStackTrace();
				FpIapLogger.logException(e);
				status = ProductStatus.PURCHASED;
				failed = true;
				return hasUnzippedContent;
			}
		}
		return false;
	}

	/**
	 * Returns targetPath on success and null on any exception, which verifyAndUnzip treats as no
	 * content.
	 */
	public static String unzipTo(String zipPath, String targetPath) {
		try {
			ZipUtils.unzipFile(new File(zipPath), new File(targetPath));
		} catch (Exception e) {
    		e.printStackTrace();
    		return null;
		}
		return targetPath;
	}
}
