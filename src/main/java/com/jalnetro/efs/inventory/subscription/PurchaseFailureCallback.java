/*
 * Reports a failed server validation of one store purchase by passing its SKU and the error to the
 * inventory singleton's onPurchaseFailed, which logs it and notifies the listener.
 */
package com.jalnetro.efs.inventory.subscription;

import com.android.vending.billing.util.Purchase;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

class PurchaseFailureCallback implements FailureListener {

	final SubscriptionInventory owner;
	final Purchase purchase;

	PurchaseFailureCallback(SubscriptionInventory owner, Purchase purchase) {
		this.owner = owner;
		this.purchase = purchase;
	}

	@Override
	public void failedWithError(Error error) {
		SubscriptionInventory.getInstance().onPurchaseFailed(purchase.getSku(), error);
	}
}
