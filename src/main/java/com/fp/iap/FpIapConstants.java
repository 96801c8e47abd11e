/*
 * Holds shared string and number constants: server paths, request parameter and JSON key names,
 * product type and status words, timeouts, error messages and folder names. The fields are public
 * static but not final, so code anywhere can reassign one, and every later reader sees the new
 * value. In the code shown, UnzipAsyncTask reads a few of them for its preferences, file checks
 * and error report.
 */
package com.fp.iap;

/**
 * Constants used across the library
 */

public class FpIapConstants {
	
	/**
	 * Besides tagging, this names the SharedPreferences file in which UnzipAsyncTask looks up
	 * storagePathKey.
	 */
	public static String logTag = "FP_IAP";
	public static String accessTokenKey = "access_token";
	public static String userIdKey = "user_id";
	/**
	 * Key for the optional storage root. When it is set, UnzipAsyncTask extracts into
	 * <root>/<sku>/ and records <root>/<sku> as the download path; for example, root /data/store
	 * with SKU abc gives /data/store/abc.
	 */
	public static String storagePathKey = "storagePath";
	/**
	 * This ends with :// and every path below starts with /, so scheme plus host plus path joins
	 * without adding separators.
	 */
	public static String httpScheme = "http://";
	public static String authorizePath = "/app/authorize.json";
	public static String productsPath = "/product/products.json";
	public static String products2Path = "/product/products2.json";
	public static String restorePurchasesPath = "/product/restore_purchases.json";
	public static String purchaseIapPath = "/purchase/purchase_iap.json";
	public static String purchaseSubPath = "/purchase/purchase_sub.json";
	public static String statusUpdatePath = "/product/status_update.json";
	public static String productDownloadPath = "/product/download.json";
	public static String availableSubscriptionsPath = "/subscription/available_subscriptions.json";
	public static String subscriptionDownloadPath = "/subscription/download.json";
	public static String subscriptionContentPath = "/subscription/subscription_content.json";
	public static String checkUpdatePath = "/product/check_update.json";
	public static String jsonContentType = "application/json";
	public static String apiKeyParam = "api_key";
	public static String secretKeyParam = "secret_key";
	public static String accessTokenParam = "access_token";
	public static String amazonUserIdParam = "amazon_user_id";
	public static String purchaseIdParam = "purchase_id";
	public static String purchaseTokenParam = "purchase_token";
	public static String downloadStatusParam = "download_status";
	public static String currentRevisionParam = "current_revision";
	public static String requestTypeParam = "request_type";
	public static String isFreeParam = "is_free";
	/**
	 * SKU names differ in case ("SKU", "parent_SKU" against "parent_sku"), and JSON and map keys
	 * compare case-sensitively, so keep each spelling exactly as it is.
	 */
	public static String skuParam = "SKU";
	public static String parentSkuParam = "parent_SKU";
	public static String skuListParam = "sku_list";
	public static String deviceTokenParam = "device_token";
	public static String purchaseRestoreParam = "purchase_restore";
	public static String productTypeParam = "product_type";
	public static String receiptIdParam = "receipt_id";
	public static String skuRevisionsParam = "SKU_revisions";
	public static String codeKey = "code";
	public static String resultKey = "result";
	public static String productDetailsKey = "product_details";
	public static String newDeviceParam = "new_device";
	
	/**
	 * Key names for server JSON replies. Some repeat the request parameter spellings above as
	 * separate fields, so changing one does not change the other.
	 */
	public static String accessTokenJsonKey = "access_token";
	public static String skuJsonKey = "SKU";
	public static String parentSkuJsonKey = "parent_SKU";
	public static String parentSkuAltKey = "parent_sku";
	public static String titleKey = "title";
	public static String descriptionKey = "description";
	public static String statusKey = "status";
	public static String nameKey = "name";
	public static String isFreeKey = "is_free";
	public static String previewUrlKey = "preview_url";
	public static String currentRevisionKey = "current_revision";
	public static String durationInDaysKey = "duration_in_days";
	public static String subscribedKey = "subscribed";
	public static String fileSizeKey = "file_size";
	public static String productTypeKey = "product_type";
	public static String purchaseIdKey = "purchase_id";
	public static String purchaseStatusKey = "purchase_status";
	public static String receiptIdKey = "receipt_id";
	public static String contentUrlKey = "content_url";
	public static String downloadUrlKey = "download_url";
	public static String fileNameKey = "file_name";
	public static String sizeKey = "size";
	public static String md5ChecksumKey = "md5_checksum";
	
	/**
	 * Timeouts in milliseconds, as their names state: 30000 is 30 seconds and 60000 is one minute.
	 */
	public static int connectTimeoutMs = 30000;
	public static int readTimeoutMs = 30000;
	public static int downloadTimeoutMs = 60000;
	public static String skuKey = "SKU";
	public static String revisionKey = "current_revision";
	
	/**
	 * Passed as the mode to getSharedPreferences. 0 is the value of Context.MODE_PRIVATE, so the
	 * preferences file is readable only by this app.
	 */
	public static int privateMode = 0;
	public static String newline = "\n";
	/**
	 * Compared with endsWith, so the check is case-sensitive: a file ending in .ZIP does not count
	 * as a zip in UnzipAsyncTask.
	 */
	public static String zipExtension = ".zip";
	public static String empty = "";
	public static String readStatus = "READ";
	public static String downloadType = "DOWNLOAD";
	public static String successStatus = "SUCCESS";
	public static String failureStatus = "FAILURE";
	public static String consumableType = "CONSUMABLE";
	public static String entitledType = "ENTITLED";
	public static String subscriptionType = "SUBSCRIPTION";
	
	// error messages
	public static String errorInvalidSku = "Invalid Product SKU";
	public static String errorInvalidStoragePath = "Invalid Storage Path";
	public static String errorEmptyServerUrl = "Server url can't be empty";
	public static String errorZipExtraction = "Zip Extraction Failed";
	public static String errorPurchaseFailed = "Purchase Failed";
	public static String errorInvalidResponse = "Invalid Server Response";
	public static String errorAuthentication = "Failed to Authenticate";
	public static String errorSubscriptionContent = "Failed to load subscription content";
	public static String errorStoreFront = "Failed to load store front";
	public static String errorRestorePurchases = "Failed to restore purchases";
	public static String errorReceiptVerification = "Puchase receipt verification failed";
	public static String errorProductDetails = "Failed to retrieve product content details";
	/**
	 * UnzipAsyncTask passes this message to the listener's onError, with code 610, when extraction
	 * fails.
	 */
	public static String errorExtractZip = "Failed to extract the zip content";
	
	// constants used in database
	public static String databaseName = "FPIAPDB";
	
	public static String downloadsDirName = "downloads";
	/**
	 * UnzipAsyncTask builds /mnt/sdcard/download/<sku> from this name and deletes it after
	 * unzipping. downloadsDirName differs by one letter, so take care not to swap them.
	 */
	public static String downloadDirName = "download";
}
