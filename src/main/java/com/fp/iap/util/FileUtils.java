package com.fp.iap.util;

import android.content.Context;

import com.fp.iap.logging.FpIapLogger;
import com.fp.iap.product.ProductInfo;
import com.fp.iap.storage.ProductSaver;
import com.fp.iap.storage.ProductStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * 此文件类为文件操作辅助类<br>
 */
public class FileUtils {

	/**
	 * calculate file md5
	 * @param file file to calculate
	 * @return md5 string of file
	 * @throws IOException IOException
	 */
	public static String computeMd5(File file) throws IOException {
		MessageDigest digester = null;
		try {
			digester = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			FpIapLogger.logException(e1);
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			FpIapLogger.logException(e1);
			throw e1;
		}

		byte[] bytes = new byte[1024];
		int byteCount;
        try {
            // Reads 1024 bytes at a time. On a read error the exception is logged and the digest
            // covers only the bytes read so far.
            while ((byteCount = fis.read(bytes)) != -1) {
                digester.update(bytes, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            FpIapLogger.logException(e);
        }
        fis.close();

		byte[] digest = digester.digest();
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < digest.length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading zero.
			// For example, 0x0A becomes 0x10A, then "10a", then "0a".
			sb.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16)
					.substring(1));
		}
		return sb.toString();
	}

	/**
	 * delete directory or file
	 * @param file file to be deleted
	 */
	public static void  deleteRecursively(File file) {
		// Null or missing paths are ignored. Children go before their directory because
		// File.delete does not remove a non-empty directory.
		if (file != null) {
			if (file.exists()) {
				if(file.isDirectory())
				{
					File[] files = file.listFiles();
					for (int inx = 0; inx < files.length; inx++) {
						if (files[inx].isDirectory()) {
							deleteRecursively(files[inx]);
						} else {
							files[inx].delete();
						}
					}
					file.delete();
				}
				else if(file.isFile())
				{
					file.delete();
				}
			}
		}
	}

	/**
	 * 存储在本地的产品信息
	 * @param context context
	 * @param mProductInfo  产品信息
	 */
	public static  void storeProduct(Context context,ProductInfo mProductInfo){
		// A null context or product does nothing.
		if (context == null || mProductInfo == null)
		{
			return ;
		}
		// Revisions of 1 or less, including 0 and negatives, are saved as 1.
		int currentRevision = 1;
		if (mProductInfo.getCurrentRevision() > 1) {
			currentRevision = mProductInfo.getCurrentRevision();
		}
		int latestRevision = 1;
		if (mProductInfo.getLatestRevision() > 1) {
			latestRevision = mProductInfo.getLatestRevision();
		}

		// update the stored row if one exists, otherwise insert a new one
		ProductStore loader = new ProductStore();

		ProductSaver saver = new ProductSaver();
		// The lookup matches the SKU only. updateProduct then also matches userId and skips an
		// empty userId.
		boolean hasProduct = loader.hasProduct(context, mProductInfo.getProductSku());
		if (hasProduct) {
			saver.updateProduct(context, 
					mProductInfo.getProductSku(), 
					mProductInfo.getParentSku(), 
					mProductInfo.getDurationInDays(),
					mProductInfo.getDownloadUrl(), 
					mProductInfo.getProductStatus(), 
					mProductInfo.getDownloadPath(), 
					mProductInfo.getMd5CheckSum(), 
					mProductInfo.getUserId(), 
					mProductInfo.getReceiptId(), 
					mProductInfo.getPurchaseToken(), 
					mProductInfo.getFileName(), 
					mProductInfo.getFileSize(), 
					mProductInfo.getProductType(), 
					currentRevision, 
					latestRevision,
					mProductInfo.getTitle(),
					mProductInfo.isFree(),
					mProductInfo.getTime());
		} else {
			saver.insertProduct(context, 
					mProductInfo.getProductSku(), 
					mProductInfo.getParentSku(), 
					mProductInfo.getDurationInDays(),
					mProductInfo.getDownloadUrl(), 
					mProductInfo.getProductStatus(), 
					mProductInfo.getDownloadPath(), 
					mProductInfo.getMd5CheckSum(), 
					mProductInfo.getUserId(), 
					mProductInfo.getReceiptId(), 
					mProductInfo.getPurchaseToken(), 
					mProductInfo.getFileName(), 
					mProductInfo.getFileSize(), 
					mProductInfo.getProductType(), 
					currentRevision, 
					latestRevision,
					mProductInfo.getTitle(),
					mProductInfo.isFree(),
					mProductInfo.getTime());
		}
	}

	/**
	 * Returns the total size in bytes of the files in the given directory
	 * and its sub-directories.
	 *
	 * @param   directory   A directory
	 * @return  the length, in bytes, of the given directory
	 */
	public static long sizeOf(File directory) {
		// directory must be an existing directory. Every entry that is not a plain file is summed
		// recursively.
		long size = 0;

		File[] fList = directory.listFiles();
		// A broken link, a special file or an unreadable directory lists nothing.
		if (fList == null) {
			return size;
		}
		for (File file : fList) {
			if (file != null && file.exists() && file.isFile()) {
				size += file.length();
			} else
				size += sizeOf(file);
		}
		return size;
	}

	/**
	 * Get current Unix Time System in milliseconds
	 * @return  current time
	 */
	public static long currentTime() {
		// Milliseconds since the Unix epoch, the same value as System.currentTimeMillis.
		Date date = new Date();
		return date.getTime();
	}
}
