/*
 * Callback that passes the voucher code back with its ticket, so a caller can match answers to
 * requests.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Receives the ticket for a voucher code.
 */
public interface VoucherCodeListener {
  void gotTicketNumberForVoucherCode(String voucherCode, String ticket);
}
