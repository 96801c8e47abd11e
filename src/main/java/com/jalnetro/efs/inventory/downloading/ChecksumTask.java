/*
 * Computes an MD5 checksum of a download's cache file on a background thread and hands the result
 * to a listener on the main thread. doInBackground delegates to computeChecksum, which holds a
 * partial wake lock while it hashes the file through computeMd5 and stores the hex string in a
 * field. onPostExecute then delegates to deliverResult, which reads that field and calls the
 * listener. The checksum stays null when the cache file is absent or hashing throws, so listeners
 * must handle null. computeMd5 is static and can be called on any file directly.
 */
package com.jalnetro.efs.inventory.downloading;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.jalnetro.efs.facade.EFSManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChecksumTask extends AsyncTask<Void, Void, Void> {
	private EFSDownload download;
	private ChecksumListener listener;
	/**
	 * Written on the background thread and read in deliverResult once it finishes; null means no
	 * checksum was produced.
	 */
	private String checksum = null;
	
	public ChecksumTask(EFSDownload download, ChecksumListener listener) {
		super();
		this.listener = listener;
		this.download = download;
	}

	protected Void computeChecksum(Void... p) {
		// Keep the CPU awake while the checksum is computed
		PowerManager pm = (PowerManager) EFSManager.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
		WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		wakeLock.acquire();
		
		File cacheFile = null;

		try {
			cacheFile = download.getCacheFile();

			if(cacheFile != null && cacheFile.exists()) {
				EFSManager.logMessage("EFSChecksumOperation:: File exists " + cacheFile + " for SKU: " + download.getProduct().getProductSku() + ", calculating checksum...");
				this.checksum = computeMd5(cacheFile);
			} else {
				EFSManager.logMessage("EFSChecksumOperation:: File does not exist " + cacheFile + " for SKU: " + download.getProduct().getProductSku());
			}
		} catch (Exception e) {
			// Log the failure; the checksum stays null
			EFSManager.logMessage("EFSChecksumOperation:: Failed with exception: " + e);
		} finally {
			// Released in finally so a failed hash does not keep the CPU awake.
			wakeLock.release();
		}
		
		return null;
	}
	
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		
		this.listener.onChecksumComputed(this.download, this.checksum);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return this.computeChecksum(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		this.deliverResult(result);
	}
	
	public static String computeMd5(File f) {
		MessageDigest md5digest;
		String md5sum = null;

		try {
			md5digest = MessageDigest.getInstance("MD5");

			InputStream inputStream = null;

			try {
				inputStream = new FileInputStream(f);
				byte[] buffer = new byte[8192];
				int len = 0;

				try {
					// read returns -1 at end of stream, which ends the loop; each chunk of up to
					// 8192 bytes is fed to the digest.
					while ((len = inputStream.read(buffer)) > 0) {
						md5digest.update(buffer, 0, len);
					}

					byte[] md5sumBytes = md5digest.digest();

					BigInteger bigInt = new BigInteger(1, md5sumBytes);
					// toString(16) drops leading zeros, so a digest starting with byte 0x0a gives
					// only 31 hex digits; %32s left-pads with spaces, which become zeros,
					// restoring all 32 characters.
					md5sum = String.format("%32s", bigInt.toString(16)).replace(' ', '0');
				} catch (IOException e) {
					// computeChecksum catches this as a generic Exception, so the checksum stays
					// null there.
					throw new RuntimeException("Unable to process file for MD5" + e);
				}
			} catch (FileNotFoundException e) {
				EFSManager.logMessage("Exception while getting FileInputStream" + e);
			} finally {
				try {
					if(inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					EFSManager.logMessage("Exception on closing MD5 input stream" + e);
				}
			}
		} catch (NoSuchAlgorithmException e) {
			EFSManager.logMessage("Exception while getting digest" + e);
		}

		// Null if the file cannot be opened or MD5 is unavailable.
		return md5sum;
	}
}
