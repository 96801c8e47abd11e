/*
 * Receives the single outcome of an EFSTicketOperation: products, a bare success status or an
 * error, each with the operation and its appId.
 */
package com.jalnetro.efs.helpers;

import com.jalnetro.efs.inventory.product.EFSProduct;

/**
 * Delegates responding from ticket operation
 */
public interface EFSTicketOperationDelegate
{
    public void ticketOperationSucceededWithStatus( EFSTicketOperation ticket, String appId, boolean status );
    public void ticketOperationSucceededWithProducts( EFSTicketOperation ticket, String appId,
                                                      EFSProduct[] products );
    public void ticketOperationFailed( EFSTicketOperation ticket, String appId, Error error );
}
