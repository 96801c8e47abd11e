/*
 * Callback that takes all the offered subscriptions in one array; check for null before reading
 * it.
 */
package com.jalnetro.efs.serverinterface.listener;

import com.jalnetro.efs.inventory.subscription.Subscription;

/**
 * Receives the subscriptions offered (null after a parse error).
 */
public interface SubscriptionListListener {
  void gotSubscriptionList(Subscription[] subscriptions);
}
