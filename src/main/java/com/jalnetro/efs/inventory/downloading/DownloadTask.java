/*
 * Downloads a product file over HTTP into its cache file on a background thread, while a partial
 * wake lock keeps the CPU running. When part of the file is already cached, it asks the server for
 * the rest with a byte Range request. doInBackground returns null on success or an error message,
 * and sets connectionLost when a socket or protocol exception broke the transfer. Progress
 * percentages pass through onProgressUpdate to the download object. onPostExecute turns the result
 * and the flag into one of the three DownloadCallback calls.
 */
package com.jalnetro.efs.inventory.downloading;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.jalnetro.efs.facade.EFSManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, String> {
	/**
	 * Highest percentage forwarded so far; starting at -1 lets a first reported value of 0
	 * through.
	 */
	private Integer lastProgress = -1;
    private EFSDownload download = null;
    private DownloadCallback callback = null;

    // Set when the download failed because the connection broke off
    private boolean connectionLost = false;

    public DownloadTask(EFSDownload download, DownloadCallback callback) {
        this.download = download;
        this.callback = callback;
    }

	@Override
	protected String doInBackground(Void... arg0) {
		PowerManager pm = (PowerManager) EFSManager.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		// The lock is released in the inner finally and checked again in the outer one, so an
		// exception thrown before the inner try still releases it.
		wl.acquire();

		try {
			File cacheFile = download.getCacheFile();
			InputStream in = null;
			OutputStream out = null;
			HttpURLConnection conn = null;
			String errorMsg = null;
			// downloaded is the byte offset requested from the server; partiallydownloaded starts
			// as the same count and is also compared against the expected product size.
			int downloaded = 0;
			int partiallydownloaded = 0;

			try {
				URL url = new URL(download.getDownloadUrl());
				conn = (HttpURLConnection) url.openConnection();

	            //Handle interruption or cancellation where we have started the download before
	            if (cacheFile.exists()) {
	                //How much have we already downloaded?
	                downloaded = (int) cacheFile.length();
					partiallydownloaded = downloaded;

	                //Resume from the point we left off
	                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
	            }

	            //If we already have the whole file there is nothing left to download
	            if (partiallydownloaded >= download.getProduct().getProductFileSize()) {
	                // In this branch the connection is opened but never connected, errorMsg stays
	                // null, and the task reports a finished download.
	                EFSManager.logMessage("No further downloading needed, got " + partiallydownloaded + " of " + (int) download.getProduct().getProductFileSize());
	            } else {

	                conn.connect();

	                // Any status other than 200 or 206 falls to the else branch below and is
	                // reported as a failure, not as an interruption.
	                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
	                        || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {

	                    // For a 206 reply this is the length of the remaining part only; when it
	                    // is -1 or 0, no progress is published.
	                    int fileLength = conn.getContentLength();

	                    // A server that ignores the range answers 200 with the whole file, which
	                    // then replaces the partial one.
	                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                        downloaded = partiallydownloaded = 0;
	                    }

	                    // download the file
	                    in = conn.getInputStream();

	                    // A fresh or restarted download truncates the cache file; a resumed one
	                    // appends after the bytes already on disk.
	                    if (partiallydownloaded == 0) {
	                        out = new FileOutputStream(cacheFile);
	                    }
	                    else {
	                        out = new FileOutputStream(cacheFile, true);
	                    }

		                byte data[] = new byte[4096];
		                // Counting starts at the bytes already on disk so that the percentage
		                // covers the whole file.
		                long total = downloaded;
		                int count;
		                while ((count = in.read(data)) != -1) {
		                    // allow canceling
		                    if (isCancelled()) {
								// Cancelling closes the streams and leaves the loop with errorMsg
								// still null; AsyncTask then skips onPostExecute, so no callback
								// fires.
								if (out != null) {
									out.close();
								}
								if (in != null) {
									in.close();
								}
		                        break;
		                    }
		                    // Example: with 400 bytes cached and a 206 reply of length 600,
		                    // reading 100 more bytes makes total 500 and publishes 500 * 100 /
		                    // 1000 = 50.
		                    total += count;
		                    // publishing the progress....
		                    if (fileLength > 0) {
								//Report the progress based on the full length
		                        publishProgress((int) (total * 100 / (fileLength + downloaded)));
							}
		                    out.write(data, 0, count);
		                }
	                } else {
	                    // connectionLost stays false here, so a bad status reaches
	                    // onDownloadFailed.
	                    errorMsg = "Server returned HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage();
	                }
	            }
			} catch (SocketException e) {
				// Socket and protocol errors count as a broken connection and are routed to
				// onDownloadInterrupted; any other exception is logged and reported as an ordinary
				// failure.
				connectionLost = true;
				errorMsg = e.toString();
			} catch (ProtocolException e) {
				connectionLost = true;
				errorMsg = e.toString();
			} catch (Exception e) {
				EFSManager.logMessage("Download failed for " + download.getProduct().getProductSku() + " with error: " + e);
				errorMsg = e.toString();
			} finally {
				wl.release();

				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				}
				catch (IOException ignored) {}

				if (conn != null) {
					conn.disconnect();
				}
			}

			// null means success, which includes the case where the cached file already had the
			// full size.
			return errorMsg;
		} finally {
			if (wl.isHeld()) {
				wl.release();
			}
		}
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only rising values are logged and passed on, so the same percentage repeated over many
        // small reads is dropped.
        if (values[0] > lastProgress) {
            EFSManager.logMessage(download.getProduct().getProductSku() + " Download progress: " + values[0]);
            lastProgress = values[0];
            download.updateProgress(lastProgress);
        }
    }

    @Override
    protected void onPostExecute(String result) {
		// connectionLost matters only when there is an error message; a null result always means
		// finished.
		if (result != null && connectionLost) {
			EFSManager.logMessage("Download failed because we lost connection!");
			callback.onDownloadInterrupted(download, new Error(result));
		} else if (result != null) {
           	EFSManager.logMessage("Download failed!");
           	callback.onDownloadFailed(download, new Error(result));
       	} else {
           	EFSManager.logMessage("Download finished");
            callback.onDownloadFinished(download);
        }
    }
}
