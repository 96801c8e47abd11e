/*
 * Gives the server's subscription list to the inventory singleton's updateSubscriptions, turning
 * an IllegalStateException thrown there into an Error sent to notifyError.
 */
package com.jalnetro.efs.inventory.subscription;

import com.jalnetro.efs.serverinterface.listener.SubscriptionListListener;

class SubscriptionsCallback implements SubscriptionListListener {

	final SubscriptionInventory owner;

	SubscriptionsCallback(SubscriptionInventory owner) {
		this.owner = owner;
	}

	@Override
	public void gotSubscriptionList(Subscription[] subscriptions) {
		try {
			SubscriptionInventory.getInstance().updateSubscriptions(subscriptions);
		} catch (IllegalStateException ise) {
			SubscriptionInventory.getInstance().notifyError(new Error("Got subscriptions but caught exception: " + ise));
		}
	}
}
