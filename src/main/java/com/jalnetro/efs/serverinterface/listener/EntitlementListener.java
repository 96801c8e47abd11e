/*
 * The status call passes two dates along with the flag: the end date and the server's own clock. A
 * caller can compare the two without using the device clock.
 */
package com.jalnetro.efs.serverinterface.listener;

import com.jalnetro.efs.inventory.product.EFSProduct;

import java.util.Date;

/**
 * Receives the subscription status first, then the entitled products (null after a parse error).
 */
public interface EntitlementListener {
  void gotEntitledSubscriptionStatus(boolean activeSubscriber, Date subscriptionEndDate, Date serverDateTime);

  void gotEntitledProductList(EFSProduct[] products);
}
