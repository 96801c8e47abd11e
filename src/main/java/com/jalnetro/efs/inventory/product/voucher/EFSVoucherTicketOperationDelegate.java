/*
 * Receiver for voucher ticket outcomes: a product list, a plain validity flag, or an error, each
 * tagged with the voucher code that was checked.
 */
package com.jalnetro.efs.inventory.product.voucher;

import com.jalnetro.efs.inventory.product.EFSProduct;

public interface EFSVoucherTicketOperationDelegate {

    void ticketOperationSucceededWithProducts(EFSProduct[] products,
                                              String voucherCode);

    void ticketOperationSucceededWithStatus(boolean validVoucher, String voucherCode);

    void ticketOperationFailed(Error errorMessage, String voucherCode);
}
