/*
 * Callback contract for a product's status changes, errors and completion with a local path and
 * free flag.
 */
package com.fp.iap.listener;

import com.fp.iap.product.ProductStatus;

public interface ProductListener {
	public void onStatusChanged(String sku, ProductStatus status);
	public void onError(int returnCode, String errorMsg);
	public void onComplete(String sku, String localUrl, boolean isFree);
}
