/*
 * Callback that takes a single EFSProduct per call rather than an array, unlike
 * EntitlementListener.
 */
package com.jalnetro.efs.serverinterface.listener;

import com.jalnetro.efs.inventory.product.EFSProduct;

/**
 * Receives an entitled product with its secure download url.
 */
public interface EntitledProductListener {
  void gotEntitledProduct(EFSProduct product);
}
