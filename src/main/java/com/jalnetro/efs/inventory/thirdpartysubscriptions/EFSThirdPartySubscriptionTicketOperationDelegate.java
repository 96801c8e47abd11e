/*
 * Receives the outcome of a third-party subscription ticket: success, rejected credentials, or an
 * error, each with the originating operation so its mode and credentials can be read.
 */
package com.jalnetro.efs.inventory.thirdpartysubscriptions;

public interface EFSThirdPartySubscriptionTicketOperationDelegate {

    void ticketOperationSucceeded(EFSThirdPartySubscriptionTicketOperation operation);

    void ticketOperationFailedWithInvalidCredentials(EFSThirdPartySubscriptionTicketOperation operation);

    void ticketOperationFailedWithError(EFSThirdPartySubscriptionTicketOperation operation,
                                        Error error);
}
