// Stand-in for the store billing helper's Inventory (Google Play billing sample utility), which is
// not served. It holds the store details the helper stand-in found; it never holds a purchase.
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    void addSkuDetails(SkuDetails details) { skuMap.put(details.getSku(), details); }

    public boolean hasDetails(String sku) { return skuMap.containsKey(sku); }
    public SkuDetails getSkuDetails(String sku) { return skuMap.get(sku); }
    /**
     * No addPurchase here, unlike the sample, so hasPurchase is always false.
     */
    public boolean hasPurchase(String sku) { return purchaseMap.containsKey(sku); }
    public Purchase getPurchase(String sku) { return purchaseMap.get(sku); }
}
