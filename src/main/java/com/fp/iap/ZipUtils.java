/*
 * Extracts every entry of a zip file into a target folder, creating folders as needed and copying
 * each file's bytes through a 1 KB buffer. IOExceptions are printed and rethrown to the caller.
 */
package com.fp.iap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Responsible for unzipping the zip file
 */
public class ZipUtils {

	public static void unzipFile(File fzip, File targetDir) throws IOException {
		try {
	    	ZipFile zipFile = new ZipFile(fzip);
	        Enumeration<? extends ZipEntry> zipFileEnum=zipFile.entries();
			while (zipFileEnum.hasMoreElements()) {
				ZipEntry ze=zipFileEnum.nextElement();
	            File file = new File(targetDir, ze.getName());
	            // skip entries that would be written outside the target folder
	            if (!file.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
	                continue;
	            }
	            if (ze.isDirectory()) {
	                file.mkdirs();
	                } else {
	                    // Parent folders are created first because a zip may list a file before
	                    // its folder entry, or have no folder entry at all.
	                    file.getParentFile().mkdirs();
	                    InputStream zis1=zipFile.getInputStream(ze);
	                    try {
	                        copyStreamToFile(zis1, file);
	                    } finally {
	                        zis1.close();
	                    }
				}
			}
	        zipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
	    final byte[] buf = new byte[1024];
	    int n;
	    // read returns -1 only at the end of the stream, which stops the loop.
	    while ((n = is.read(buf)) >= 0) {
	      os.write(buf, 0, n);
	    }
	}

	private static void copyStreamToFile(InputStream is, File file) throws IOException {
		final OutputStream os = new FileOutputStream(file);
	    
	    try {
	        copyStream(is, os);
	    } finally {
		  is.close();
	      os.close();
	    }
	}
}
