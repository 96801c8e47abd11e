/*
 * Product states, saved as their constant names and parsed back by ProductStore.
 */
package com.fp.iap.product;

public enum ProductStatus {
	UNAVAILABLE_SKU,
	UNPURCHASED,
	PURCHASED,
	WAITING,
	VERIFIED,
	DOWNLOADING,
	EXTRACTING,
	INSTALLED,
	UPDATE;
}
