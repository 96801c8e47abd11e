// Stand-in for the store billing helper's Purchase (Google Play billing sample utility), which is
// not served. The billing stand-in never makes one: nothing is ever bought through it.
package com.android.vending.billing.util;

/**
 * Fields always stay null or 0; the sample fills them from purchase JSON.
 */
public class Purchase {
    private String sku;
    private long purchaseTime;
    private String developerPayload;
    private String token;
    private String originalJson;
    private String signature;

    public String getSku() { return sku; }
    public long getPurchaseTime() { return purchaseTime; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
}
