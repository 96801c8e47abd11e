/*
 * Reads product rows by SKU: hasProduct reports whether any row matches, and loadProduct copies
 * the first matching row into a ProductInfo by column position. Both build a fresh helper and
 * database on each call and close it in finally. parseStatus turns the stored status text back
 * into a ProductStatus.
 */
package com.fp.iap.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fp.iap.logging.FpIapLogger;
import com.fp.iap.product.ProductInfo;
import com.fp.iap.product.ProductStatus;

public class ProductStore {

	private SQLiteDatabase database;
	
	public ProductInfo loadProduct(Context context, String productSKU) {
		// Returned even when no row matches or the query fails. In that case its strings and
		// status are null and its numbers are zero.
		ProductInfo productObj = new ProductInfo();
		
		ProductDatabaseHelper databaseHelper = new ProductDatabaseHelper(context);
		database = databaseHelper.getWritableDatabase();
		
		String query = "productSKU = ?";
		
		try {
			Cursor cursor = database.query(ProductDatabaseHelper.tableName, null, query,
					new String[] { String.valueOf(productSKU) }, null, null, null);
			if (cursor != null) {
				// Only the first matching row is read. The query has no ordering, so with
				// duplicate SKUs the row returned is not fixed.
				if (cursor.moveToFirst()) {
					// Indexes follow the CREATE TABLE column order in ProductDatabaseHelper; for
					// example, 13 is parentSKU and 17 is time.
					productObj.setProductSku(cursor.getString(0));
					productObj.setDownloadUrl(cursor.getString(1));
					
					String status = cursor.getString(2);
					productObj.setProductStatus(parseStatus(status));
					productObj.setDownloadPath(cursor.getString(3));
					productObj.setMd5CheckSum(cursor.getString(4));
					productObj.setUserId(cursor.getString(5));
					productObj.setReceiptId(cursor.getInt(6));
					productObj.setPurchaseToken(cursor.getString(7));
					productObj.setFileName(cursor.getString(8));
					productObj.setFileSize(cursor.getInt(9));
					productObj.setProductType(cursor.getString(10));
					productObj.setCurrentRevision(cursor.getInt(11));
					productObj.setLatestRevision(cursor.getInt(12));
					productObj.setParentSku(cursor.getString(13));
					productObj.setDurationInDays(cursor.getInt(14));
					productObj.setTitle(cursor.getString(15));
					// Any stored value other than 1 reads as false.
					productObj.setFree(cursor.getInt(16) == 1);
					productObj.setTime(cursor.getLong(17));
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			FpIapLogger.logException(ex);
		} finally {
			database.close();
		}
		
		return productObj;
	}
	
	public boolean hasProduct(Context context, String productSKU) {
		ProductDatabaseHelper databaseHelper = new ProductDatabaseHelper(context);
		database = databaseHelper.getWritableDatabase();

		boolean hasProduct = false;
		
		String query = "productSKU = ?";
		
		try {
			Cursor cursor = database.query(ProductDatabaseHelper.tableName, null, query,
					new String[] { String.valueOf(productSKU) }, null, null, null);
			if (cursor != null) {
				// moveToFirst is true only when at least one row matched, whatever user that row
				// belongs to.
				hasProduct = cursor.moveToFirst();
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			FpIapLogger.logException(ex);
		} finally {
			database.close();
		}
		
		return hasProduct;
	}
	
	/**
	 * Each ProductStatus constant has its own branch. A constant added to the enum without a
	 * branch here loads as UNPURCHASED.
	 */
	private ProductStatus parseStatus(String status) {
		// Unpurchased is the default
		ProductStatus enumStatus = ProductStatus.UNPURCHASED;
		
		// Matching is exact and case-sensitive against each constant's name. Text such as
		// "purchased" matches nothing and keeps the default.
		if (status != null && status.length() > 0) {
			if (status.equals(ProductStatus.UNAVAILABLE_SKU.toString())) {
				enumStatus = ProductStatus.UNAVAILABLE_SKU;
			} else if (status.equals(ProductStatus.UNPURCHASED.toString())) {
				enumStatus = ProductStatus.UNPURCHASED;
			} else if (status.equals(ProductStatus.PURCHASED.toString())) {
				enumStatus = ProductStatus.PURCHASED;
			} else if (status.equals(ProductStatus.WAITING.toString())) {
				enumStatus = ProductStatus.WAITING;
			}else if(status.equals(ProductStatus.VERIFIED.toString())){
				enumStatus = ProductStatus.VERIFIED;
			}else if(status.equals(ProductStatus.DOWNLOADING.toString())){
				enumStatus = ProductStatus.DOWNLOADING;
			}else if(status.equals(ProductStatus.EXTRACTING.toString())){
				enumStatus = ProductStatus.EXTRACTING;
			}else if(status.equals(ProductStatus.INSTALLED.toString())){
				enumStatus = ProductStatus.INSTALLED;
			}else if(status.equals(ProductStatus.UPDATE.toString())){
				enumStatus = ProductStatus.UPDATE;
			}
		}
		
		return enumStatus;
	}
}
