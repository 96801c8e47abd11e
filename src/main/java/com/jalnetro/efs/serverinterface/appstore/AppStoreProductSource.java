/*
 * AppStoreBilling passes a null inventory with an Error on failure, and the inventory with a null
 * error otherwise.
 */
package com.jalnetro.efs.serverinterface.appstore;

import com.android.vending.billing.util.Inventory;

/**
 * Receives the store details and purchases of the skus asked for, or the error of the query.
 */
public interface AppStoreProductSource {
    void receivedInventoryFromGoogle(Inventory inventory, Error error);
}
