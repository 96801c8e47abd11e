/*
 * Opens the product database at schema version 1 and creates its single product table on first
 * use. ProductSaver and ProductStore build a new helper on each call and open the database through
 * getWritableDatabase.
 */
package com.fp.iap.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fp.iap.FpIapConstants;

public class ProductDatabaseHelper extends SQLiteOpenHelper {

	public static final String databaseName = FpIapConstants.databaseName;
	public static final String tableName =  FpIapConstants.downloadsDirName;

	/**
	 * This column order fixes the positions ProductStore reads, from cursor.getString(0) through
	 * getLong(17). Adding or moving a column shifts every later index.
	 */
	private static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
		+ "productSKU" + " text,"
		+ "downloadURL" + " text,"
		+ "productStatus" + " text,"
		+ "downloadPath" + " text,"
		+ "md5CheckSum" + " text,"
		+ "userId" + " text,"
		+ "receiptId" + " int,"
		+ "purchaseToken" + " text,"
		+ "fileName" + " text,"
		+ "fileSize" + " int,"
		+ "productType" + " text,"
		+ "currentRevision" + " int,"
		+ "latestRevision" + " int,"
		+ "parentSKU" + " text,"
		+ "durationInDays" + " int,"
		+ "title" + " text,"
		+ "isFree" + " int,"
		+ "time" + " int"
		+ " );";

	public ProductDatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	/**
	 * Empty, so raising the version passed to super leaves the existing table and its columns
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
