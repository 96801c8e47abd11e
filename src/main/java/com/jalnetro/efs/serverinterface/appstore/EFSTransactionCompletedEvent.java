/*
 * AppStoreBilling builds this event, with itself as the source, after a successful purchase flow.
 * It goes to each inventory callback and then to the user manager. The class has no setters.
 */
package com.jalnetro.efs.serverinterface.appstore;

import com.android.vending.billing.util.Purchase;
import com.jalnetro.efs.inventory.subscription.Subscription;

import java.util.EventObject;

/**
 * Event carrying a completed purchase; the transaction is set only for subscription purchases.
 */
public class EFSTransactionCompletedEvent extends EventObject {

    private Purchase purchase = null;
    /**
     * Null for in-app purchases; for a subscription it is built from the purchase by
     * SubscriptionInventory.
     */
    private Subscription transaction = null;

    public EFSTransactionCompletedEvent(Object source, Purchase purchase, Subscription transaction) {
        super(source);
        this.purchase = purchase;
        this.transaction = transaction;
    }

    public Purchase getPurchase() {
        return this.purchase;
    }

    public Subscription getTransaction() {
        return this.transaction;
    }
}
