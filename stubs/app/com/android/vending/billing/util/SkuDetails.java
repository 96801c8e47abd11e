// Stand-in for the store billing helper's SkuDetails (Google Play billing sample utility), which is
// not served. Plain fields, kept Gson-serialisable.
package com.android.vending.billing.util;

public class SkuDetails {
    private final String itemType;
    private final String sku;
    private final String price;

    /**
     * Built from plain values; the sample parses the store's JSON.
     */
    public SkuDetails(String itemType, String sku, String price) {
        this.itemType = itemType;
        this.sku = sku;
        this.price = price;
    }

    public String getType() { return itemType; }
    public String getSku() { return sku; }
    public String getPrice() { return price; }

    @Override
    public String toString() { return "SkuDetails:" + itemType + ":" + sku + ":" + price; }
}
