/*
 * AppStoreBilling calls one of these methods on each registered callback for every purchase flow
 * that ends.
 */
package com.jalnetro.efs.serverinterface.appstore;

/**
 * Receives the results of purchase flows.
 */
public interface AppStoreInventoryCallback {
    void transactionCompletedEvent(EFSTransactionCompletedEvent event);

    void transactionFailedEvent(EFSTransactionFailedEvent event);
}
