/*
 * Mutable holder for one product's record: identity, download location and checksum, purchase
 * details, revisions, free flag and a time value. ProductStore fills it from a table row.
 * FileUtils.storeProduct reads it back through the getters to insert or update that row. Each
 * field here has a matching column in ProductDatabaseHelper's table.
 */
package com.fp.iap.product;

public class ProductInfo {
	private String productSku;
	private String parentSku;
	private String title;
	private int durationInDays;
	private String downloadUrl;
	/**
	 * Null until set. It must be non-null before saving, since ProductSaver stores its constant
	 * name as text. On load, ProductStore maps missing or unrecognised text to UNPURCHASED.
	 */
	private ProductStatus productStatus;
	private String downloadPath;
	private String md5CheckSum;
	/**
	 * Together with productSku it selects the rows ProductSaver.updateProduct rewrites. If it is
	 * null or empty, that update writes nothing.
	 */
	private String userId;
	private int receiptId;
	private String purchaseToken;
	private String fileName;
	private int fileSize;
	private String productType;
	/**
	 * storeProduct saves any value below 2 as 1, so a default of 0 is persisted as revision 1; the
	 * same clamp applies to latestRevision.
	 */
	private int currentRevision;
	private int latestRevision;
	/**
	 * Persisted as 1 or 0 in the isFree column; on load, only a stored 1 reads back as true.
	 */
	private boolean free;         //  是否免费
	/**
	 * Read back with getLong. The column's declared int type still has SQLite integer affinity,
	 * which holds a full 64-bit value.
	 */
	private long time;
	
	
	public String getProductSku() {
		return productSku;
	}
	public void setProductSku(String productSku) {
		this.productSku = productSku;
	}
	public String getParentSku() {
		return parentSku;
	}
	public void setParentSku(String parentSku) {
		this.parentSku = parentSku;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public ProductStatus getProductStatus() {
		return productStatus;
	}
	public void setProductStatus(ProductStatus productStatus) {
		this.productStatus = productStatus;
	}
	public String getDownloadPath() {
		return downloadPath;
	}
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}
	public String getMd5CheckSum() {
		return md5CheckSum;
	}
	public void setMd5CheckSum(String md5CheckSum) {
		this.md5CheckSum = md5CheckSum;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getReceiptId() {
		return receiptId;
	}
	public void setReceiptId(int receiptId) {
		this.receiptId = receiptId;
	}
	public String getPurchaseToken() {
		return purchaseToken;
	}
	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public int getCurrentRevision() {
		return currentRevision;
	}
	public void setCurrentRevision(int currentRevision) {
		this.currentRevision = currentRevision;
	}
	public int getLatestRevision() {
		return latestRevision;
	}
	public void setLatestRevision(int latestRevision) {
		this.latestRevision = latestRevision;
	}
	public int getDurationInDays() {
		return durationInDays;
	}
	public void setDurationInDays(int durationInDays) {
		this.durationInDays = durationInDays;
	}
	public boolean isFree() {
		return free;
	}
	public void setFree(boolean free) {
		this.free = free;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
