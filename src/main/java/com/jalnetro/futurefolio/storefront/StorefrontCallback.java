/*
 * Receives the fetched storefront issue list, or notice that loading failed.
 */
package com.jalnetro.futurefolio.storefront;

import java.util.List;

public interface StorefrontCallback {
    public void onStorefrontLoaded(List<Issue> issues);
    public void onLoadFailed();
}
