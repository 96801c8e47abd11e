/*
 * Callback that takes only the ticket string, without the receipt it answers.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Receives the ticket for a subscription receipt.
 */
public interface PurchasedSubscriptionListener {
  void gotPurchasedSubscriptionProgressTicket(String ticket);
}
