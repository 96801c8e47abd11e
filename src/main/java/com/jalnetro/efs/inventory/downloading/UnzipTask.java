/*
 * Extracts the cached archive into a directory named after the product SKU under the storage path,
 * on a background thread that holds a partial wake lock. Each entry's canonical path must stay
 * inside that directory, and paths that already exist are left untouched. Only after every entry
 * is handled is the product marked downloaded with its relative path. Any exception stores an
 * Error and deletes the whole target directory, and onPostExecute then calls onUnzipFinished or
 * onUnzipFailed depending on whether that error is set.
 */
package com.jalnetro.efs.inventory.downloading;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.jalnetro.efs.facade.EFSManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Task that handles unzipping a download
 */
public class UnzipTask extends AsyncTask<Void, Void, Void> {

	private EFSDownload download = null;
    /**
     * Set in doInBackground when extraction fails and read in onPostExecute to pick the callback.
     */
    private Error error = null;
    private UnzipCallback callback = null;
	
	public UnzipTask(EFSDownload download, UnzipCallback callback) {
        this.download = download;
        this.callback = callback;
    }
	
	@Override
	protected Void doInBackground(Void... arg0) {
        PowerManager pm = (PowerManager) EFSManager.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wl.acquire();
       
        try {
        	
            long start = new Date().getTime();
            EFSManager.logMessage("Started unzipping at " + start);

            File file = download.getCacheFile();

            // The trailing separator lets entry names be appended directly; the same relative path
            // is stored on the product on success.
            String relativePath = download.getProduct().getProductSku() + File.separator;
            String unzippedFileNamePath = EFSManager.getStoragePath() + relativePath;
            
            EFSManager.logMessage("Unzipping to: " + unzippedFileNamePath);
            
            try {
                FileInputStream fis = new FileInputStream(file);
                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
                // The canonical form resolves '..' segments and symbolic links, so the check below
                // compares real locations.
                String targetDir = new File(unzippedFileNamePath).getCanonicalPath();
                
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                	
                    String filePath = unzippedFileNamePath + ze.getName();                    
                    File outFile = new File(filePath);

                    // Refuse entries that would end up outside the target directory
                    String outPath = outFile.getCanonicalPath();
                    // Example: with target /s/ABC, the entry ../x resolves to /s/x and is
                    // rejected; the added separator also rejects a sibling such as /s/ABCD/y that
                    // only shares the prefix.
                    if (!outPath.equals(targetDir) && !outPath.startsWith(targetDir + File.separator)) {
                        throw new IOException("Zip entry outside target directory: " + ze.getName());
                    }
                    
                    // An existing path is only logged and skipped, so earlier output is not
                    // overwritten; the next getNextEntry call moves past this entry's data.
                    if (outFile.exists()) {
                        EFSManager.logMessage("EFSUzipOperation: File exists (apparently): " + outFile);                       
                    } else if (ze.isDirectory()) {
                        outFile.mkdirs();
                    } else {                       
                        // Parent directories are created here because an archive need not list a
                        // directory entry before the files inside it.
                        File dir = outFile.getParentFile();
                        if (!dir.exists()) {
                            EFSManager.logMessage("EFSUnzipOperation: Creating directory " + dir);                            
                            dir.mkdirs();
                        }
                        
                        byte[] buffer = new byte[1024];
                        FileOutputStream fos = new FileOutputStream(filePath);
                        
                        BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
                        int count;
                        // Reads from the ZipInputStream return -1 at the end of the current entry,
                        // not at the end of the archive.
                        while ((count = zis.read(buffer, 0, 1024)) != -1) {
                            bos.write(buffer, 0, count);
                        }
                        bos.flush();
                        bos.close();
                    }
                }
                // This point is reached only when every entry was handled without an exception, so
                // a partial extraction never marks the product downloaded.
                zis.close();
                
                //Mark the product as downloaded under the relative file path
				download.getProduct().setDownloadedWithRelativeFilePath(relativePath);
            }
            catch (Exception e) {
                EFSManager.logMessage("Decompress unzip: " + e);
                error = new Error(e.getMessage());
                File unzipped = new File(unzippedFileNamePath);
                // This removes the whole SKU directory, including files that existed before this
                // run, so partly extracted output is not kept.
                deleteRecursively(unzipped);
            }
            long end = new Date().getTime();
            EFSManager.logMessage("Ended unzipping at " + end);
        }
        finally {
            wl.release();
        }

		return null;
	}
	
	@Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A null error means every entry was extracted and the product was marked downloaded.
        if (error == null) {
            callback.onUnzipFinished(download);
        } else {
            callback.onUnzipFailed(download, error);
        }
    }
	
	/**
	 * Children are deleted before their directory because File.delete cannot remove a non-empty
	 * directory; a failed delete is logged and the walk goes on.
	 */
	private void deleteRecursively(File rootPath) {      
        if (rootPath.isDirectory()) {
            //here you go into recursion
            for (File file : rootPath.listFiles()) {
                deleteRecursively(file);
            }
        }
        
        if (!rootPath.delete()) {
            EFSManager.logMessage("Failed to delete " + rootPath);
        }        
    }
}
