/*
 * Callback that takes one EFSProduct per call, shaped like EntitledProductListener but for free
 * products.
 */
package com.jalnetro.efs.serverinterface.listener;

import com.jalnetro.efs.inventory.product.EFSProduct;

/**
 * Receives a free product with its secure download url.
 */
public interface FreeProductListener {
  void gotFreeProduct(EFSProduct product);
}
