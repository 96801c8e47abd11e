/*
 * Continues a subscription purchase after the server accepts it for validation. When a progress
 * ticket arrives, it starts the ticket download through the inventory singleton, records the
 * receipt as unverified in preferences, and stores the receipt JSON in the owner's pendingTickets
 * under that ticket, so the ticket callbacks can later mark that receipt verified.
 */
package com.jalnetro.efs.inventory.subscription;

import com.android.vending.billing.util.Purchase;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.PurchasedSubscriptionListener;
import com.jalnetro.efs.storage.PreferenceStore;

class ProgressCallback implements PurchasedSubscriptionListener {

	final SubscriptionInventory owner;
	final Purchase purchase;

	ProgressCallback(SubscriptionInventory owner, Purchase purchase) {
		this.owner = owner;
		this.purchase = purchase;
	}

	@Override
	public void gotPurchasedSubscriptionProgressTicket(String progressTicket) {
		EFSManager.logMessage("gotPurchasedSubscriptionProgressTicket: " + progressTicket);
		SubscriptionInventory.getInstance().downloadTicket(purchase.getSku(), progressTicket);
		PreferenceStore.addUnverifiedReceipt(purchase.getSku(), purchase.getOriginalJson());
		owner.pendingTickets.put(progressTicket, purchase.getOriginalJson());
	}
}
