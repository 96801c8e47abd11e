/*
 * Every store call goes through the one IabHelper made in initialize. Setup, queries and purchase
 * flows finish in IabHelper listeners, which fan the results out to copies of the registered
 * lists. Purchase listeners fire only if handleActivityResult is given the purchase activity's
 * result.
 */
package com.jalnetro.efs.serverinterface.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.subscription.SubscriptionInventory;
import com.jalnetro.efs.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the store's billing helper. It tells the event listener when setup has ended,
 * hands store details to the product sources and purchase results to the inventory callbacks and
 * the user manager. initialize() runs on every EFSManager.initialize, so sources and callbacks are
 * kept once each.
 */
public class AppStoreBilling {

    /**
     * Both purchase kinds share this request code; handleActivityResult passes every code on to
     * the helper, which matches it.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    private static AppStoreBilling instance = null;

    /**
     * Null until initialize and replaced by a new helper on each initialize, so fetch and purchase
     * calls need initialize to have run first.
     */
    private IabHelper helper = null;
    /**
     * Must be set before setup finishes, since onAnalyticsReady is called on it without a null
     * check.
     */
    private AppStoreEventListener eventListener = null;
    /**
     * Optional: purchase results skip it while it is null.
     */
    private UserManager userManager = null;
    /**
     * These lists only grow; nothing removes a source or a callback.
     */
    private final List<AppStoreProductSource> productSources = new ArrayList<AppStoreProductSource>();
    private final List<AppStoreInventoryCallback> inventoryCallbacks = new ArrayList<AppStoreInventoryCallback>();

    private AppStoreBilling() { }

    public static synchronized AppStoreBilling getInstance() {
        if (instance == null) {
            instance = new AppStoreBilling();
        }
        return instance;
    }

    public void setEventListener(AppStoreEventListener listener) {
        this.eventListener = listener;
    }

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }

    public void addProductSource(AppStoreProductSource source) {
        // contains uses equals, so an object registered again on a later initialize is kept only
        // once.
        if (!productSources.contains(source)) {
            productSources.add(source);
        }
    }

    public void addInventoryCallback(AppStoreInventoryCallback callback) {
        if (!inventoryCallbacks.contains(callback)) {
            inventoryCallbacks.add(callback);
        }
    }

    /**
     * Sets billing up with the app's public key. The listener hears of the end of setup from the
     * main looper, after EFSManager.initialize has finished wiring.
     */
    public void initialize(Context context) {
        // A fresh helper is made each time; the older helper is no longer referenced here.
        helper = new IabHelper(context, EFSManager.getInstance().getPublicKey());
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // The listener is told even when setup failed; only the result message is logged.
                EFSManager.logMessage("AppStoreBilling: setup finished: " + result.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onAnalyticsReady();
                    }
                });
            }
        });
    }

    /**
     * Asks the store for the details and purchases of the given in-app and subscription skus.
     */
    public void fetchSkuDetails(List<String> skus) {
        // true asks the helper for sku details as well as purchases.
        helper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // Iterates over a copy, so a source can register another source from inside its
                // callback without a concurrent modification error.
                for (AppStoreProductSource source : new ArrayList<AppStoreProductSource>(productSources)) {
                    if (result.isFailure()) {
                        // On failure every source gets a null inventory and an Error holding the
                        // result message.
                        source.receivedInventoryFromGoogle(null, new Error(result.getMessage()));
                    } else {
                        source.receivedInventoryFromGoogle(inventory, null);
                    }
                }
            }
        });
    }

    /** Starts the purchase flow of an in-app item. */
    public void purchaseSkuDetails(SkuDetails details, Activity activity) {
        helper.launchPurchaseFlow(activity, details.getSku(), PURCHASE_REQUEST_CODE, purchaseListener(details.getSku(), false), "");
    }

    /** Starts the purchase flow of a subscription. */
    public void purchase(SkuDetails details, Activity activity) {
        helper.launchSubscriptionPurchaseFlow(activity, details.getSku(), PURCHASE_REQUEST_CODE, purchaseListener(details.getSku(), true), "");
    }

    /**
     * sku and subscription are captured for each flow, so overlapping flows report their own sku.
     */
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener(final String sku, final boolean subscription) {
        return new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                EFSManager.logMessage("AppStoreBilling: purchase of " + sku + " finished: " + result.getMessage());
                // A success result without a purchase object is reported as a failure too.
                if (result.isFailure() || purchase == null) {
                    EFSTransactionFailedEvent event = new EFSTransactionFailedEvent(AppStoreBilling.this, sku);
                    for (AppStoreInventoryCallback callback : new ArrayList<AppStoreInventoryCallback>(inventoryCallbacks)) {
                        callback.transactionFailedEvent(event);
                    }
                    return;
                }
                // Only subscriptions get a Subscription built from the purchase; in-app purchases
                // carry null.
                EFSTransactionCompletedEvent event = new EFSTransactionCompletedEvent(AppStoreBilling.this, purchase,
                        subscription ? SubscriptionInventory.getInstance().toSubscription(purchase) : null);
                for (AppStoreInventoryCallback callback : new ArrayList<AppStoreInventoryCallback>(inventoryCallbacks)) {
                    callback.transactionCompletedEvent(event);
                }
                if (userManager != null) {
                    // The user manager hears after all the inventory callbacks have run.
                    userManager.transactionCompletedEvent(event);
                }
            }
        };
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false while no helper exists, so the result counts as not handled.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The receipt of the purchase is stored by now; the purchase is not consumed, as issues are
     * kept for good.
     */
    public void finishPurchase(Purchase purchase) {
        // Only logs; nothing is consumed or sent to the store.
        EFSManager.logMessage("AppStoreBilling: finished purchase of " + purchase.getSku());
    }
}
