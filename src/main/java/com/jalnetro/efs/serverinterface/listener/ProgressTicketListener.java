/*
 * Callback that takes only the ticket string, without the receipt or product it belongs to.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Receives the download ticket for an in-app purchase receipt.
 */
public interface ProgressTicketListener {
  void gotPurchasedProductProgressTicket(String ticket);
}
