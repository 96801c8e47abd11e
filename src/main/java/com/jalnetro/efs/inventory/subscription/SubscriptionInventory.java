/*
 * Keeps the app's single subscription state: the offers from the EFS server, whether the user is
 * subscribed, and receipts awaiting server verification. updateSubscriptions replaces the offers
 * and gives their ids to the listener, and receivedInventoryFromGoogle then attaches store
 * SkuDetails, drops offers the store lacks and reports the loaded map. A completed store purchase
 * of a known offer goes through verifyPurchase to a server progress ticket, then an
 * EFSTicketOperation whose delegate callbacks mark the receipt verified and report the outcome.
 * Set a listener before loading or purchasing, since only the two subscribed-state methods check
 * it for null.
 */
package com.jalnetro.efs.inventory.subscription;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;

import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.helpers.EFSTicketOperation;
import com.jalnetro.efs.helpers.EFSTicketOperationDelegate;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.inventory.product.EFSProductInventory;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.serverinterface.appstore.AppStoreBilling;
import com.jalnetro.efs.serverinterface.appstore.AppStoreInventoryCallback;
import com.jalnetro.efs.serverinterface.appstore.AppStoreProductSource;
import com.jalnetro.efs.serverinterface.appstore.EFSTransactionCompletedEvent;
import com.jalnetro.efs.serverinterface.appstore.EFSTransactionFailedEvent;
import com.jalnetro.efs.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@TargetApi(11)
public class SubscriptionInventory implements EFSTicketOperationDelegate, AppStoreInventoryCallback, AppStoreProductSource {

	private static SubscriptionInventory instance = null;
	private SubscriptionListener listener = null;
	private boolean subscribed = false;
	private boolean introEligible = false;

	/**
	 * Offers keyed by product id; getSubscriptions returns this same map, so callers see later
	 * replacement and removals.
	 */
	private HashMap<String, Subscription> subscriptions = new HashMap<String, Subscription>();
	/**
	 * Receipt JSON keyed by server progress ticket number, filled by ProgressCallback and removed
	 * by each of the three ticket outcome callbacks.
	 */
	HashMap<String, String> pendingTickets = new HashMap<String, String>();

	private SubscriptionInventory() {
	}

	/**
	 * Synchronized so concurrent first calls still create just one instance.
	 */
	public synchronized static SubscriptionInventory getInstance() {
		if (instance == null) {
			instance = new SubscriptionInventory();
		}
		return instance;
	}

	public void setListener(SubscriptionListener listener) {
		this.listener = listener;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	/**
	 * Persists the flag and notifies the listener even when the value did not change.
	 */
	public void onSubscribedChanged(boolean subscribed) {
		this.subscribed = subscribed;
		PreferenceStore.setSubscriptionStatus(subscribed);
		if (listener != null) {
			listener.onSubscribedChanged(this.subscribed);
		}
	}

	public void updateSubscriptionState(boolean isSubscribed, Date subscriptionStart, Date subscriptionEnd) {
		onSubscribedChanged(isSubscribed);
		// Eligible only when not subscribed and both dates are present with the end after the
		// start; a null date or an end equal to the start gives false.
		this.introEligible = !isSubscribed() && (subscriptionStart != null && subscriptionEnd != null && subscriptionEnd.after(subscriptionStart));
		if (listener != null) {
			listener.onIntroEligibilityChanged(this.introEligible);
		}
	}

	private boolean isKnownSubscription(Purchase purchase) {
		String productId = purchase.getSku();
		// Lets transactionCompletedEvent ignore purchases whose SKU is not one of the loaded
		// offers.
		return (subscriptions.containsKey(productId) && subscriptions.get(productId) != null);
	}

	public HashMap<String, Subscription> getSubscriptions() {
		return subscriptions;
	}

	public void refreshInventory() {
		// The list arrives in SubscriptionsCallback, which calls updateSubscriptions; failures
		// reach notifyError through FailureCallback.
		EFSClient.getInstance().getSubscriptionList(new SubscriptionsCallback(this), new FailureCallback(this));
	}

	public void notifyError(Error error) {
		listener.onError(error);
	}

	/**
	 * Replaces all offers with the server list; a duplicate product id keeps the later entry, and
	 * a null array throws NullPointerException in the loop. With an empty list
	 * onSubscriptionsLoaded fires at once; otherwise it waits for receivedInventoryFromGoogle.
	 */
	public synchronized void updateSubscriptions(Subscription[] values) {
		subscriptions.clear();
		for (Subscription sub : values) {
			subscriptions.put(sub.getProductId(), sub);
		}
		final List<String> ids = new ArrayList<String>(subscriptions.keySet());
		listener.onSubscriptionIdsLoaded(ids);
		if (subscriptions.size() == 0) {
			listener.onSubscriptionsLoaded(subscriptions);
		}
	}

	/**
	 * Returns the stored flag for this receipt JSON, and when it is false also starts
	 * verifyPurchase, so false means verification was just requested.
	 */
	private boolean isReceiptVerified(Purchase purchase) {
		boolean verified = PreferenceStore.isSubscriptionReceiptVerified(purchase.getOriginalJson());
		if (!verified) {
			EFSManager.logMessage("Found unverified receipt for subscription " + purchase.getSku() + ", attempting to verify with EFS");
			verifyPurchase(purchase);
		}
		return verified;
	}

	/**
	 * Starts the store purchase only when the offer has store details; otherwise the listener gets
	 * onPurchaseFailed straight away.
	 */
	public void purchaseSubscription(final String productId, Activity activity) {
		final Subscription sub = subscriptions.get(productId);
		if (sub != null && sub.getSkuDetails() != null) {
			EFSManager.logMessage("purchaseSubscription: Attempt to purchase subscription: " + productId);
			AppStoreBilling.getInstance().purchase(sub.getSkuDetails(), activity);
		} else {
			EFSManager.logMessage("purchaseSubscription: No subscription information for id " + productId);
			final String message = "No subscription information for id: " + productId;
			listener.onPurchaseFailed(productId, new Error(message));
		}
	}

	public Subscription getCurrentSubscription() {
		return PreferenceStore.getLatestSubscriptionTransaction();
	}

	/**
	 * Keeps only the newest purchase in preferences: with nothing stored the purchase is always
	 * saved, otherwise only when its time is positive and later. Stored at 1000 ms and new at 2000
	 * ms replaces it; new at 500 ms keeps the old one.
	 */
	private void storeReceipt(Purchase purchase) {
		Subscription existingSub = getCurrentSubscription();
		Subscription newSub = toSubscription(purchase);
		if (existingSub == null) {
			EFSManager.logMessage("Storing subscription receipt with date " + newSub.getPurchaseDate());
			PreferenceStore.saveLatestSubscriptionTransaction(newSub);
		} else if (purchase.getPurchaseTime() > 0 && newSub.getPurchaseDate().after(existingSub.getPurchaseDate())) {
			EFSManager.logMessage("Storing newest subscription receipt with date " + newSub.getPurchaseDate());
			PreferenceStore.saveLatestSubscriptionTransaction(newSub);
		}
	}

	/**
	 * For a known SKU this changes the shared offer object in the subscriptions map in place; an
	 * unknown SKU gets a new Subscription with empty text and period fields, so its getPeriodDays
	 * gives 0.
	 */
	public Subscription toSubscription(Purchase purchase) {
		final Subscription existing = subscriptions.get(purchase.getSku());
		Subscription purchased;
		if (existing != null) {
			purchased = existing;
			purchased.setPurchased(true);
			purchased.setPurchaseDate(new Date(purchase.getPurchaseTime()));
			purchased.setReceipt(purchase.getOriginalJson());
		} else {
			purchased = new Subscription("", purchase.getSku(), "", "", "");
			purchased.setPurchased(true);
			purchased.setPurchaseDate(new Date(purchase.getPurchaseTime()));
			purchased.setReceipt(purchase.getOriginalJson());
		}
		return purchased;
	}

	public void verifyPurchase(Purchase purchase) {
		// The receipt is stored locally before the server call; success continues in
		// ProgressCallback and failure in PurchaseFailureCallback.
		storeReceipt(purchase);
		EFSClient.getInstance().validatePurchasedSubscription(purchase, new ProgressCallback(this, purchase), new PurchaseFailureCallback(this, purchase));
	}

	void downloadTicket(String productId, String ticket) {
		EFSManager.logMessage("Download ticket number: " + ticket + " product: " + productId);
		EFSTicketOperation op = new EFSTicketOperation(productId, ticket, this);
		// The serial executor runs ticket operations one at a time; results return through the
		// ticketOperation delegate methods below.
		op.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	void onPurchaseFailed(String productId, Error err) {
		EFSManager.logMessage("Subscription purchase failed for id: " + productId + " with error: " + err);
		listener.onPurchaseFailed(productId, err);
	}

	@Override
	public void transactionCompletedEvent(EFSTransactionCompletedEvent evt) {
		EFSManager.logMessage("EFSSubscriptionInventory: transactionCompletedEvent, is it a sub? " + (evt != null && evt.getPurchase() != null ? evt.getPurchase().getSku() : null));
		// Null events, null purchases and other SKUs are only logged.
		if (evt != null && evt.getPurchase() != null) {
			final Purchase purchase = evt.getPurchase();
			if (isKnownSubscription(purchase)) {
				EFSManager.logMessage("EFSSubscriptionInventory: transaction completed for " + purchase.getSku());
				verifyPurchase(purchase);
			}
		}
	}

	@Override
	public void transactionFailedEvent(EFSTransactionFailedEvent evt) {
		EFSManager.logMessage("EFSSubscriptionInventory: transactionFailedEvent " + evt.getProductId());
		listener.onPurchaseFailed(evt.getProductId(), new Error("Transaction failed for " + evt.getProductId()));
	}

	@Override
	public void ticketOperationSucceededWithStatus(EFSTicketOperation ticketOperation, String productId, boolean status) {
		// The receipt moves to verified and the pending JSON, if present and non-empty, is stored
		// as verified before completion is reported; the subscribed flag is left as it is here.
		PreferenceStore.moveReceiptToVerified(productId);
		String receipt = pendingTickets.get(ticketOperation.getTicketNo());
		if (receipt != null && receipt.length() > 0) {
			PreferenceStore.addVerifiedSubscriptionReceipt(receipt);
		}
		pendingTickets.remove(ticketOperation.getTicketNo());
		listener.onPurchaseCompleted(productId);
	}

	@Override
	public void ticketOperationSucceededWithProducts(EFSTicketOperation ticketOperation, String productId, EFSProduct[] products) {
		PreferenceStore.moveReceiptToVerified(productId);
		String receipt = pendingTickets.get(ticketOperation.getTicketNo());
		if (receipt != null && receipt.length() > 0) {
			PreferenceStore.addVerifiedSubscriptionReceipt(receipt);
		}
		pendingTickets.remove(ticketOperation.getTicketNo());
		// Unlike the status variant, this one gives the entitled products to the product inventory
		// and sets subscribed to true, persisting it and notifying the listener before
		// onPurchaseCompleted.
		EFSProductInventory.shared().latestEntitledProductsFromSubscriptionOrRestore(products);
		onSubscribedChanged(true);
		listener.onPurchaseCompleted(productId);
	}

	@Override
	public void ticketOperationFailed(EFSTicketOperation ticketOperation, String productId, Error error) {
		EFSManager.logMessage("SubscriptionInventory ticket operation failed for product: " + productId + " with error: " + error);
		// The pending receipt is dropped without being added to the verified receipts.
		pendingTickets.remove(ticketOperation.getTicketNo());
		listener.onPurchaseFailed(productId, error);
	}

	@Override
	public void receivedInventoryFromGoogle(Inventory googleInventory, Error err) {
		// A store error alone is only logged; processing continues whenever an inventory was
		// returned.
		if (err != null) {
			EFSManager.logMessage("EFSSubscriptionInventory::receivedInventoryFromGoogle error: " + err);
		}
		if (googleInventory != null) {
			// Iterating a copy of the keys lets the removal below run without
			// ConcurrentModificationException.
			final List<String> keys = new ArrayList<String>(subscriptions.keySet());
			for (String id : keys) {
				final Subscription sub = subscriptions.get(id);
				if (sub != null) {
					if (googleInventory.hasDetails(id)) {
						EFSManager.logMessage("Found App Store subscription information for " + id);
						// Update the SKU details for the EFS-cached subscription details
						final SkuDetails gsub = googleInventory.getSkuDetails(id);
						EFSManager.logMessage("SKU details: " + id);
						sub.setSkuDetails(gsub);
						if (googleInventory.hasPurchase(id)) {
							final Purchase purchase = googleInventory.getPurchase(id);
							EFSManager.logMessage("Developer payload: " + purchase.getDeveloperPayload());
							EFSManager.logMessage("Original JSON: " + purchase.getOriginalJson());
							EFSManager.logMessage("Signature: " + purchase.getSignature());
							EFSManager.logMessage("Token: " + purchase.getToken());
							// Make sure any previous purchases were verified
							if (SubscriptionInventory.getInstance().isReceiptVerified(purchase)) {
								EFSManager.logMessage("EFSSubscriptionInventory: Reciept has already been verified");
							}
						}
					} else {
						EFSManager.logMessage("Warning: No App Store product information found for EFSSubscription ID " + id + " it won't be displayed");
						// An offer the store has no details for could not be bought, so it is
						// removed from the map listeners receive.
						subscriptions.remove(id);
					}
				} else {
					EFSManager.logMessage("No EFSSubscription found for App Store product with ID %@" + id);
				}
			}
			notifySubscriptionsLoaded();
		} else {
			// With no inventory and no error, a generic Error is created so the listener still
			// gets onError.
			if (err == null) {
				EFSManager.logMessage("EFSSubscriptionInventory:: Failed to fetch inventory with unknown error");
				err = new Error("Failed to fetch inventory");
			}
			listener.onError(err);
		}
	}

	public void notifySubscriptionsLoaded() {
		listener.onSubscriptionsLoaded(subscriptions);
	}
}
