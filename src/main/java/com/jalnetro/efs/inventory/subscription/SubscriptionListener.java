/*
 * Callbacks through which SubscriptionInventory reports loaded offers and ids, subscribed and
 * intro-eligibility changes, purchase results and errors to the app.
 */
package com.jalnetro.efs.inventory.subscription;

import java.util.HashMap;
import java.util.List;

public interface SubscriptionListener {

	void onPurchaseFailed(String productId, Error err);

	void onSubscriptionsLoaded(HashMap<String, Subscription> subscriptions);

	void onSubscriptionIdsLoaded(List<String> productIds);

	void onSubscribedChanged(boolean subscribed);

	void onError(Error error);

	void onIntroEligibilityChanged(boolean eligible);

	void onPurchaseCompleted(String productId);
}
