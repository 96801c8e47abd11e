// Stand-in for the store billing helper (Google Play billing sample utility, IabHelper): the store
// and its billing service can't be had here. Setup succeeds, every sku asked for gets store
// details, nothing is ever purchased: every purchase flow fails, from the main looper after the
// call has returned, and no result is handled.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    /** The price label of every sku: the stand-in knows no store prices. */
    public static final String PRICE_LABEL = "Buy";

    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }

    /**
     * Context and key are ignored; the sample helper keeps the key to check purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) { }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Answers at once, before returning; the sample helper answers after binding the billing
        // service.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /** Answers on the main looper, as the real helper answers on its caller's thread. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        // Unlike the sample helper, querySkuDetails is ignored and every sku gets details.
        for (String sku : skus) {
            inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, sku, PRICE_LABEL));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /** Answers on the main looper after the call has returned, as a purchase screen left unpaid reports back. */
    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable: " + sku), null);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        // The sample helper buys these as ITEM_TYPE_SUBS, not through the in-app flow.
        launchPurchaseFlow(activity, sku, requestCode, listener, payload);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
