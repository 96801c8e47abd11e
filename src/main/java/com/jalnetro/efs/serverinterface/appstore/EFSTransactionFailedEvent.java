/*
 * Built by AppStoreBilling, with itself as the source, when a purchase flow fails or returns no
 * purchase; productId is the sku that flow was launched for.
 */
package com.jalnetro.efs.serverinterface.appstore;

import java.util.EventObject;

/**
 * Event carrying the sku of a purchase flow that failed.
 */
public class EFSTransactionFailedEvent extends EventObject {

    private String productId = null;

    public EFSTransactionFailedEvent(Object source, String productId) {
        super(source);
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }
}
