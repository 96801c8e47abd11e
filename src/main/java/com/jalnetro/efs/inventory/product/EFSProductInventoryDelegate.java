/*
 * Callback contract through which inventory work reports back: product lookups, purchase failures
 * including lack of free space, download start, unzip outcomes, voucher checks and third-party
 * subscription credential results. Failures arrive as java.lang.Error objects passed as arguments.
 */
package com.jalnetro.efs.inventory.product;

import com.jalnetro.efs.inventory.downloading.EFSDownload;

import java.util.HashMap;
import java.util.List;

public interface EFSProductInventoryDelegate {

    void requestProductsFromGoogle(List<String> skuList);

    void requestProductsSuccess(HashMap<String, EFSProduct> products);

    void requestProductsError(Error error);

    void productPurchaseFailedForId(String productId, Error error);

    void productPurchaseFailedNotEnoughFreeSpace(String productId);

    void productsUpdated(EFSProduct[] updatedProducts);

    void productDownloadStartedForId(String productId,
                                     EFSDownload efsDownload);

    void productUnzippingCompleted(EFSDownload efsDownload);

    void productUnzippingFailed(EFSDownload efsDownload, Error error);

    void voucherCodeValid(String voucherCode, EFSProduct[] products);

    void voucherCodeInvalid(String voucherCode, Error error);

    void thirdPartyInventoryCredentialsValid();

    void thirdPartyInventoryCredentialsInvalid();

    void thirdPartyInventorySubscriptionError(Error error);
}
