/*
 * Writes product rows: insertProduct adds a row, and updateProduct rewrites the rows that match
 * both SKU and user ID. Each call builds its own helper and writable database, keeps it in the
 * database field, and closes it in finally, so no connection stays open between calls. Exceptions
 * from the write are printed, logged and reported as false.
 */
package com.fp.iap.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fp.iap.logging.FpIapLogger;
import com.fp.iap.product.ProductStatus;

public class ProductSaver {

	/**
	 * Reassigned by every call and closed before that call returns, so it is only meaningful
	 * inside a single call.
	 */
	private SQLiteDatabase database;
	
	public boolean insertProduct(Context context, String productSKU, String parentSKU, int durationInDays, 
			String downloadURL, ProductStatus productStatus, String downloadPath, String md5CheckSum, 
			String userId, int receiptId, String purchaseToken, String fileName, int fileSize, String productType, 
			int currentRevision, int latestRevision, String title, boolean isFree, long time) {
		
		// Stays false when context is null, so the caller sees the same result as a failed insert.
		boolean insStatus = false;
		
		if (context != null) {
			ProductDatabaseHelper databaseHelper = new ProductDatabaseHelper(context);
			database = databaseHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
		    values.put("productSKU", productSKU);
		    values.put("downloadURL", downloadURL);
		    // productStatus must be non-null. Its constant name is stored as text, and
		    // ProductStore.parseStatus matches that text back.
		    values.put("productStatus", productStatus.toString());
		    values.put("downloadPath", downloadPath);
		    values.put("md5CheckSum", md5CheckSum);
		    values.put("userId", userId);
		    values.put("receiptId", receiptId);
		    values.put("purchaseToken", purchaseToken);
		    values.put("fileName", fileName);
		    values.put("fileSize", fileSize);
		    values.put("productType", productType);
		    values.put("currentRevision", currentRevision);
		    values.put("latestRevision", latestRevision);
			values.put("parentSKU", parentSKU);
			values.put("durationInDays", durationInDays);
			values.put("title", title);
			// The table has no boolean column; true is saved as 1 and false as 0, and ProductStore
			// reads only 1 as true.
			values.put("isFree", isFree ? 1:0);
			values.put("time", time);
		    
			try {
			    long result = database.insert(ProductDatabaseHelper.tableName, null, values);
			    // SQLiteDatabase.insert returns -1 on failure and the new row ID otherwise.
			    insStatus = result != -1;
			} catch (Exception ex) {
				ex.printStackTrace();
				FpIapLogger.logException(ex);
			} finally {
				// Runs after an exception as well, so each call releases the handle it opened.
				database.close();
			}
		}
		
		return insStatus;
	}
	
	public boolean updateProduct(Context context, String productSKU, String parentSKU, int durationInDays,
			String downloadURL, ProductStatus productStatus, String downloadPath, String md5CheckSum, 
			String userId, int receiptId, String purchaseToken, String fileName, int fileSize, String productType, 
			int currentRevision, int latestRevision, String title, boolean isFree, long time) {
		
		boolean updStatus = false;
		
		// Both keys form the WHERE clause, so an empty or null user ID or SKU skips the write and
		// returns false.
		if (userId != null && !userId.equals("") && 
			productSKU != null && !productSKU.equals("") && 
			context != null) {
			ProductDatabaseHelper databaseHelper = new ProductDatabaseHelper(context);
			database = databaseHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
		    values.put("productSKU", productSKU);
		    values.put("downloadURL", downloadURL);
		    values.put("productStatus", productStatus.toString());
		    values.put("downloadPath", downloadPath);
		    values.put("md5CheckSum", md5CheckSum);
		    values.put("userId", userId);
		    values.put("receiptId", receiptId);
		    values.put("purchaseToken", purchaseToken);
		    values.put("fileName", fileName);
		    values.put("fileSize", fileSize);
		    values.put("productType", productType);
		    values.put("currentRevision", currentRevision);
		    values.put("latestRevision", latestRevision);
			values.put("parentSKU", parentSKU);
			values.put("durationInDays", durationInDays);
			values.put("title", title);
			values.put("isFree", isFree ? 1:0);
			values.put("time", time);

		    // Matches every row with this SKU and user, so duplicates left by earlier inserts are
		    // all overwritten with the same values.
		    String where = "productSKU = ? AND userId = ?";
			try {
			    long result = database.update(ProductDatabaseHelper.tableName, values, where,
			    		new String[] { productSKU, userId });
			    // update returns the number of rows changed. A result of 0, meaning no matching
			    // row, still counts as success here.
			    updStatus = result != -1;
			} catch (Exception ex) {
				ex.printStackTrace();
				FpIapLogger.logException(ex);
			} finally {
				database.close();
			}
		}
		
		return updStatus;
	}
}
