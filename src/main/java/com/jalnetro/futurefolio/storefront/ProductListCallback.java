/*
 * Callbacks for product loading: a loaded list, loading-state changes, an error, and an updated
 * list.
 */
package com.jalnetro.futurefolio.storefront;

import com.jalnetro.efs.inventory.product.EFSProduct;

import java.util.List;

public interface ProductListCallback {
	public void onProductsLoaded(List<EFSProduct> products);
	public void onLoadingChanged(boolean loading);
	public void onError();
	public void onProductsUpdated(List<EFSProduct> products);

}
