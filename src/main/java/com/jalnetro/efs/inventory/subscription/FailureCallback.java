/*
 * Passes a server failure to the shared SubscriptionInventory instance, which forwards it to its
 * listener's onError.
 */
package com.jalnetro.efs.inventory.subscription;

import com.jalnetro.efs.serverinterface.listener.FailureListener;

class FailureCallback implements FailureListener {

	final SubscriptionInventory owner;

	FailureCallback(SubscriptionInventory owner) {
		this.owner = owner;
	}

	@Override
	public void failedWithError(Error error) {
		SubscriptionInventory.getInstance().notifyError(error);
	}
}
