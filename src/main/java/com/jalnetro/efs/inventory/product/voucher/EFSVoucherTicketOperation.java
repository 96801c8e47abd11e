/*
 * Voucher check built on EFSTicketOperation: after the inherited ticket work completes,
 * onPostExecute turns the inherited result fields into one of three delegate calls, each carrying
 * the voucher code.
 */
package com.jalnetro.efs.inventory.product.voucher;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.helpers.EFSTicketOperation;

public class EFSVoucherTicketOperation extends EFSTicketOperation {

     /*
    Private
     */

    private String voucherCode = null;
    private EFSVoucherTicketOperationDelegate delegate = null;

    /*
    Public
     */
    public EFSVoucherTicketOperation(String ticketNo, String voucherCode, EFSVoucherTicketOperationDelegate delegate) {

        super(new String(), ticketNo, null);

        this.ticketNo = ticketNo;
        this.voucherCode = voucherCode;
        this.delegate = delegate;

        EFSManager.logMessage("EFSVoucherTicketOperation checking using ticket no. "+this.ticketNo+" for voucher "+this.voucherCode);
    }

    /*
    Overridden
     */
    @Override
    protected void onPostExecute(Void result) {

        // Checked in order: success with a product array goes to
        // ticketOperationSucceededWithProducts, success with null products reports a valid
        // voucher, and any other case passes the inherited errorMessage to ticketOperationFailed.
        if (ticketSuccess && resultingProducts != null) {

            delegate.ticketOperationSucceededWithProducts(resultingProducts, voucherCode);

        } else if (ticketSuccess) {

            delegate.ticketOperationSucceededWithStatus(true, voucherCode);

        } else {

            delegate.ticketOperationFailed(errorMessage, voucherCode);
        }
    }
}
