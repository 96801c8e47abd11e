/*
 * Callback that takes the whole catalogue at once as an EFSProduct array.
 */
package com.jalnetro.efs.serverinterface.listener;

import com.jalnetro.efs.inventory.product.EFSProduct;

/**
 * Receives the catalogue; the products are not purchased.
 */
public interface ProductListListener {
  void gotProductList(EFSProduct[] products);
}
