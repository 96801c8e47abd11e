package com.jalnetro.efs.inventory.product;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.user.UserManager;
import com.jalnetro.efs.helpers.EFSTicketOperation;
import com.jalnetro.efs.helpers.EFSTicketOperationDelegate;
import com.jalnetro.efs.inventory.subscription.SubscriptionInventory;
import com.jalnetro.efs.inventory.downloading.EFSDownloadManager;
import com.jalnetro.efs.inventory.downloading.EFSDownload;
import com.jalnetro.efs.inventory.downloading.UnzipListener;
import com.jalnetro.efs.inventory.product.voucher.EFSVoucherTicketOperation;
import com.jalnetro.efs.inventory.product.voucher.EFSVoucherTicketOperationDelegate;
import com.jalnetro.efs.inventory.thirdpartysubscriptions.EFSThirdPartySubscriptionTicketOperation;
import com.jalnetro.efs.inventory.thirdpartysubscriptions.EFSThirdPartySubscriptionTicketOperationDelegate;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.serverinterface.listener.EntitledProductListener;
import com.jalnetro.efs.serverinterface.listener.EntitlementListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.FreeProductListener;
import com.jalnetro.efs.serverinterface.listener.ProductListListener;
import com.jalnetro.efs.serverinterface.listener.ProgressTicketListener;
import com.jalnetro.efs.serverinterface.listener.ThirdPartySubscriptionListener;
import com.jalnetro.efs.serverinterface.listener.VoucherCodeListener;
import com.jalnetro.efs.serverinterface.appstore.AppStoreBilling;
import com.jalnetro.efs.serverinterface.appstore.AppStoreInventoryCallback;
import com.jalnetro.efs.serverinterface.appstore.AppStoreProductSource;
import com.jalnetro.efs.serverinterface.appstore.EFSTransactionCompletedEvent;
import com.jalnetro.efs.serverinterface.appstore.EFSTransactionFailedEvent;
import com.jalnetro.efs.storage.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The product inventory manages purchases, downloads and unzipping of products.
 * 
 * <p>
 * To use the inventory, first set an {@link EFSProductInventoryDelegate} to receive events, then call {@link #refreshInventory()}.
 * </p>
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EFSProductInventory implements  EFSTicketOperationDelegate,
        UnzipListener, EFSVoucherTicketOperationDelegate, EFSThirdPartySubscriptionTicketOperationDelegate,
        AppStoreInventoryCallback, AppStoreProductSource{

    /**
     * One and only instance.
     */
    private static EFSProductInventory instance = null;
    /**
     * The receiver of inventory events. 
     */
    EFSProductInventoryDelegate delegate = null;
    /**
     * The most recently-fetched products.
     */
    private HashMap<String, EFSProduct> fetchedProducts = null;
    /**
     * The most recently-fetched entitled products.
     */
    private EFSProduct[] entitledProducts = null;

    /**
     * Constructor - private implementation for Singleton
     */
    private EFSProductInventory() {
        fetchedProducts = new HashMap<String, EFSProduct>();
    }

    /**
     * Returns a shared instance of the EFSProductInventory.
     */
    public static synchronized EFSProductInventory shared() {
        // Synchronized lazy creation makes every caller, including the network callbacks, share
        // one instance.
        if (instance == null) {
            instance = new EFSProductInventory();
        }
        return instance;
    }

    /**
     * Sets the delegate object responsible for handling the calls propagated by the singleton.
     * 
     * @param newDelegate	The delegate.
     */
    public void setDelegate(EFSProductInventoryDelegate newDelegate) {
        delegate = newDelegate;
    }

    /**
     * The most recently-fetched products.
     */
    public HashMap<String, EFSProduct> lastFetchedProducts() {
        // This returns the live map itself, so callers see later refreshes and removals.
        return fetchedProducts;
    }

    /**
     * The most recently-fetched entitled products.
     */
    public EFSProduct[] getEntitledProducts() {
        // This returns the stored clone itself, which is replaced on each entitlement refresh.
        return entitledProducts;
    }

    /**
     * Refreshes inventory from EFS.
     * 
     *  <p>
     *  If you have external subscription credentials set, that step in authentication will be included.
     *  </p>
     */
    public void refreshInventory() {
        if (PreferenceStore.hasExternalSubsCredentials()) {
            refreshInventoryFromEFSAndThirdPartySubscription();
        } else {
            refreshInventoryFromEFS();
        }
    }

    /**
     * Sends request to EFS fetch products and entitlements.
     * 
     * @see {@link ProductListListener#gotProductList(EFSProduct[])}
     * @see {@link FailureListener#failedWithError(Error)}
     */
    public void refreshInventoryFromEFS() {
        EFSClient.getInstance().getProductList(
            new ProductListListener() {
                @Override
                public void gotProductList(EFSProduct[] fetchedProducts) {
                    // Callbacks go through shared(), which is the same single instance.
                    shared().storeFetchedProducts(fetchedProducts);
                }
            },
            new FailureListener() {
                @Override
                public void failedWithError(Error error) {
                    shared().handleProductListError(error);
                }
            });
    }

    /**
     * Performs credential verification and inventory refresh from third-party subscription provider and EFS, then inventory from EFS.
     */
    public void refreshInventoryFromEFSAndThirdPartySubscription() {
        String username = PreferenceStore.getExternalSubsUsername();
        String password = PreferenceStore.getExternalSubsPassword();
        EFSClient.getInstance().login(username, password,
            new ThirdPartySubscriptionListener() {
                public void gotThirdPartySubscriptionProgressTicket(String progressTicket) {
                    new EFSThirdPartySubscriptionTicketOperation(progressTicket,
                        EFSThirdPartySubscriptionTicketOperation.EFSThirdPartySubscriptionTicketOperationMode.EFSThirdPartySubscriptionTicketOperationModeLogin,
                        EFSProductInventory.shared()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            },
            new FailureListener() {
                // If the third-party login fails, the refresh falls back to EFS only, so the
                // inventory is still refreshed.
                public void failedWithError(Error error) {
                    refreshInventoryFromEFS();
                }

            }
        );
    }

    /**
     * Stores the fetched products by sku, then fetches the entitled products and hands them to the entitlement handler.
     */
    private void storeFetchedProducts(EFSProduct[] products) {
        // The map is cleared first, so products the server no longer returns do not survive a
        // refresh. If two products share a sku, the later one wins.
        fetchedProducts.clear();

        for (EFSProduct product : products) {
            fetchedProducts.put(product.getProductSku(), product);
        }

        EFSClient.getInstance().getPurchasedProductList(
            new EntitlementListener() {
                @Override
                public void gotEntitledProductList(EFSProduct[] entitledProducts) {
                    // An IllegalStateException from handling entitlements reaches the delegate as
                    // a product request error instead of escaping the callback.
                    try {
                        shared().handleEntitledProducts(entitledProducts);
                    } catch (IllegalStateException e) {
                        shared().handleEntitledProductsError(new Error("Got subscriptions but caught exception: " + e));
                    }
                }
                
                @Override
                public void gotEntitledSubscriptionStatus(boolean subscribed, Date startDate, Date endDate) {
                    SubscriptionInventory.getInstance().updateSubscriptionState(subscribed, startDate, endDate);
                }
            },
            new FailureListener() {
                @Override
                public void failedWithError(Error error) {
                    shared().handleEntitledProductsError(error);
                }
            });
    }

    /**
     * Notifies delegate that request for product list completed with error.
     * 
     * @param error error from list request
     */
    private void handleProductListError(Error error) {
        delegate.requestProductsError(error);
    }

    /**
     * Updates fetchedProducts with entitled products, resolves product update data, requests the App Store skus.
     */
    synchronized private void handleEntitledProducts(EFSProduct[] entitledProducts) {
        if (entitledProducts != null) {
            // The array is cloned so that later changes to the caller's array do not alter the
            // stored entitled products. A null input clears them.
            this.entitledProducts = entitledProducts.clone();
        }
        else {
            this.entitledProducts = null;
        }

        // Entitled products must be merged before markUpdatedProducts runs, so that update checks
        // compare library entries with the entitled versions.
        mergeProducts(entitledProducts);
        markUpdatedProducts();

        Set<String> appStoreSkuSet = nonFreeSampleSkus();

        ArrayList<String> skuList = new ArrayList<String>(appStoreSkuSet);

        // The App Store request is made even with an empty sku list.
        delegate.requestProductsFromGoogle(skuList);

        // With no paid skus there is no App Store lookup to wait for, so success is reported here.
        // Otherwise receivedInventoryFromGoogle reports it.
        if (appStoreSkuSet.size() == 0) {
            delegate.requestProductsSuccess(fetchedProducts);
        }
    }
    
    /**
     * Verify the purchase receipt against the stored verified receipts. Unverified receipts are stored.
     * @param productPurchase the App Store purchase
     * @return true if the purchase matches the stored, verified token
     */
    private boolean verifyPurchaseToken(Purchase productPurchase) {
    	// Returns true only when a verified receipt is stored for the sku and it equals the
    	// purchase's whole original JSON, not just the token. In every other case the purchase is
    	// stored as a receipt, the purchase is finished, and false is returned.
    	boolean alreadyVerified = false;
    	String verifiedTransactionToken = PreferenceStore.getVerifiedReceipt(productPurchase.getSku());
    	
    	if (verifiedTransactionToken != null && verifiedTransactionToken.equals(productPurchase.getOriginalJson())) {
    		alreadyVerified = true;
    	}
    	
    	// if the purchase has never been verified, or this is a new token,
    	// store the receipt and finish the purchase
		else if (verifiedTransactionToken == null) {
			PreferenceStore.addPurchaseReceipt(productPurchase);
			AppStoreBilling.getInstance().finishPurchase(productPurchase);
		}
		else if (!verifiedTransactionToken.equals(productPurchase.getOriginalJson())) {
			EFSManager.logMessage("Purchase token for product " + productPurchase.getSku()
					+ " does not match the stored, verified token");
			PreferenceStore.addPurchaseReceipt(productPurchase);
			AppStoreBilling.getInstance().finishPurchase(productPurchase);
		}
		
		return alreadyVerified;
    }

    /**
     * Returns the skus of the fetched products which are not free samples.
     */
    private Set<String> nonFreeSampleSkus() {

        // The set is presized to the map size, which is an upper bound on the number of paid skus.
        HashSet<String> appStoreSkuSet = new HashSet<String>(fetchedProducts.size());

        for (EFSProduct product : fetchedProducts.values()) {
            if (!product.isProductFreeSample()) {
                appStoreSkuSet.add(product.getProductSku());
            }
        }

        return appStoreSkuSet;
    }

    /**
     * Finds products which have updates available (a new platform rendition number) from latest fetched products (including purchased) and marks them.
     */
    private void markUpdatedProducts() {

        HashMap<String, EFSProduct> libraryProducts = PreferenceStore.getLibraryProducts();

        if (libraryProducts != null) {
            for (String librarySku : libraryProducts.keySet()) {
                if (fetchedProducts.containsKey(librarySku)) {
                    EFSProduct fetchProduct = fetchedProducts.get(librarySku);
                    EFSProduct libraryProduct = libraryProducts.get(librarySku);

                    // An update exists only when the fetched rendition is strictly higher: a
                    // library version of 2 and a fetched version of 3 marks both, while equal
                    // versions leave the flags unchanged.
                    if (fetchProduct.getProductPlatformRenditionVersion() > libraryProduct.getProductPlatformRenditionVersion()) {
                        fetchProduct.setProductUpdateAvailable(true);
                        libraryProduct.setProductUpdateAvailable(true);
                    }
                }
            }
        }
    }

    /**
     * Stores a merged product list.
     */
    private void mergeProducts(EFSProduct[] entitledProducts) {
        if (entitledProducts != null) {
            for (EFSProduct entitledProduct : entitledProducts) {
                if (entitledProduct.getProductSku() != null) {
                    // An entitled product replaces the fetched entry with the same sku as a whole
                    // object; fields are not merged. Products with a null sku are skipped.
                    fetchedProducts.put(entitledProduct.getProductSku(), entitledProduct);
                }
            }
        }
    }

    /**
     * Sends an error to the delegate.
     */
    private void handleEntitledProductsError(Error error) {
        delegate.requestProductsError(error);
    }

    /**
     * Call when a purchase or restore has occured. Merge any entitled purchases and notify the delegate.
     * 
     * @param entitledPurchases	The products
     */
    public void latestEntitledProductsFromSubscriptionOrRestore(EFSProduct[] entitledPurchases) {

        if (entitledPurchases != null) {
            for (EFSProduct purchase : entitledPurchases) {
                if (purchase.getProductSku() != null) {
                    EFSManager.logMessage("Entitled product: " + purchase.getProductSku());
                    // Only products already in fetchedProducts are updated; entitled skus that are
                    // unknown are logged and otherwise ignored.
                    EFSProduct product = fetchedProducts.get(purchase.getProductSku());

                    if (product != null) {
                        product.updateWithProduct(purchase);
                        fetchedProducts.put(purchase.getProductSku(), product);
                    }
                }

            }
        }

        // The delegate is notified even when entitledPurchases is null.
        delegate.productsUpdated(entitledPurchases);
    }

    /**
     * Kicks off the download of a newly-purchased product.
     * 
     * @param product	The product which the user has finished purchasing
     */
    private void startDownload(EFSProduct product) {
    	EFSDownload download = EFSDownloadManager.getInstance().requestDownload(product);
    	
    	// start downloading
        delegate.productDownloadStartedForId(product.getProductSku(), download);
    }

    /**
     * Purchases a product for the current customer.
     *
     * @param productId			The id of the product to purchase, for example "com.company.product"
     * @param activity	The activity to use, required for paid purchases.
     */
    public void purchaseProduct(String productId, Activity activity) {
    	
        EFSProduct selectedProduct = fetchedProducts.get(productId);
        
        // check if have enough free space to download
        if (selectedProduct == null || EFSManager.hasRoomToDownload(selectedProduct)) {
            // Check the product package file exists in the library

            if (needsDownload(selectedProduct)) {
                // The delegate must already be set, because every failure branch below calls it
                // without a null check.
                if (selectedProduct.isProductPurchased()) {
                    if (selectedProduct.hasValidSecureDownloadUrl()) {
                        EFSManager.logMessage("Product " + productId + " has valid download URL, going straight to download");
                        // Secure download URL supplied, start download
                        startDownload(selectedProduct);
                    } else {
                        EFSManager.logMessage("Download URL " + selectedProduct.getProductDownloadUrl() + " for product " + selectedProduct.getProductSku());
                        // Invalid or expired download URL so retrieve
                        // purchase for download from server
                        if (EFSClient.isPurchasedProduct(selectedProduct)) { // IAP purchase

                            // Use a stored receipt (verified or unverified)
                            // if available to re-download the product
                            String receipt;

                            // A stored receipt (verified first, then unverified) comes first, then
                            // an App Store purchase object, and only then a new purchase, which
                            // needs both SKU details and an activity.
                            if ((receipt = receiptFor(selectedProduct)) != null && receipt.length() > 0) {
                                // Found verified or unverified receipt for issue, attempt to get secure download URL
                                EFSManager.logMessage("Got a receipt to send: " + receipt);
                                // The download type is set before each request starts, so it
                                // reflects the path that was taken.
                                selectedProduct.setProductDownloadType(EFSProduct.EFSProductDownloadType.kEFSProductDownloadTypeIapRedownload);
                                requestDownloadTicket(selectedProduct.getProductSku(), receipt);
                            } else if (selectedProduct.getProductPurchaseObject() != null) {
                                // Found Google purchase
                                selectedProduct.setProductDownloadType(EFSProduct.EFSProductDownloadType.kEFSProductDownloadTypeIapRedownload);
                                downloadPurchase(selectedProduct.getProductPurchaseObject());
                            } else if ((selectedProduct.getProductSkuDetails() != null) && (activity != null)) {
                                // if no receipt, yet, we have to initiate buy
                                selectedProduct.setProductDownloadType(EFSProduct.EFSProductDownloadType.kEFSProductDownloadTypeIapPaid);
                                AppStoreBilling.getInstance().purchaseSkuDetails(selectedProduct.getProductSkuDetails(), activity);
                            } else {
                                String errorMessage = "No receipt or SKProduct found for id: " + productId;

                                EFSManager.logMessage(errorMessage);

                                Error error = new Error(errorMessage);

                                delegate.productPurchaseFailedForId(productId, error);
                            }
                        } else { // Grab content subscription or redownload free
                                 // product from EFS
                            selectedProduct.setProductDownloadType(EFSProduct.EFSProductDownloadType.kEFSProductDownloadTypeSubContentOrRedownloadOfFree);
                            fetchSubscriptionContent(selectedProduct);
                        }
                    }
                } else if (selectedProduct.isProductFreeSample()) {
                	// FREE SAMPLE
                    selectedProduct.setProductDownloadType(EFSProduct.EFSProductDownloadType.kEFSProductDownloadTypeIapFree);
                    purchaseFreeProduct(selectedProduct);
                } else if ((selectedProduct.getProductSkuDetails() != null) && (activity != null)) {
                	// IAP PRODUCT
                    selectedProduct.setProductDownloadType(EFSProduct.EFSProductDownloadType.kEFSProductDownloadTypeIapPaid);
                    AppStoreBilling.getInstance().purchaseSkuDetails(selectedProduct.getProductSkuDetails(), activity);
                } else if (activity == null) {
                    String errorMessage = "Attempt to buy product id: " + productId
                            + ", current activity is null.";

                    delegate.productPurchaseFailedForId(productId, new Error(errorMessage));
                } else {
                    String errorMessage = "No product information for id: " + productId;

                    delegate.productPurchaseFailedForId(productId, new Error(errorMessage));
                }
            } else {
                // Since needsDownload returns false for a null product, an id missing from
                // fetchedProducts also ends here once the space check has passed.
                String errorMessage = "Failed to purchase: Product " + productId + " is already in the library.";

                EFSManager.logMessage("EFSProductInventory: " + errorMessage);

                Error error = new Error(errorMessage);

                delegate.productPurchaseFailedForId(productId, error);
            }
        } else {
        	EFSManager.logMessage("EFSProductInventory: Not enough free space to download issue.");
        	delegate.productPurchaseFailedNotEnoughFreeSpace(productId);
        }
    }

    /**
     * Checks if the users library gets an update from a product purchase. 
     * 
     * @param product product to purchase
     * @return true if there is an update to the purchased product and the library, false otherwise
     */
    private boolean needsDownload(EFSProduct product) {
        boolean returnValue = false;

        if (product != null && product.getProductSku() != null) {

            EFSProduct libraryProduct = getProductFromLibraryForId(product.getProductSku());

            // A download is needed when the sku is not in the library, or when the fetched
            // rendition is higher, for example fetched 5 against library 4. A null product or sku
            // gives false.
            if (libraryProduct == null || product.getProductPlatformRenditionVersion() > libraryProduct.getProductPlatformRenditionVersion()) {
                returnValue = true;
            }
        }

        return returnValue;
    }

    /**
     * Requests a free product from the EFS server and then starts its download. Sends any errors to the delegate.
     * 
     * @param product	The product to purchase
     */
    private void purchaseFreeProduct(EFSProduct product) {
        final String productSku = product.getProductSku();
        EFSClient.getInstance().getFreeProduct(product,
            new FreeProductListener() {
                public void gotFreeProduct(EFSProduct product) {
                    shared().handleFreeProduct(product);
                }
            },
            new FailureListener() {
                @Override
                public void failedWithError(Error error) {
                    shared().reportPurchaseFailure(productSku, error);
                }
            });
    }

    /**
     * Handles a successfully fetched free product, then starts download of the package.
     */
    private void handleFreeProduct(EFSProduct refinedProduct) {
        EFSProduct foundProduct = fetchedProducts.get(refinedProduct.getProductSku());

        if (foundProduct != null) {
            // The existing fetched instance is updated in place, so holders of that object see the
            // new data. If there is none, the server's product is downloaded as it is.
            foundProduct.updateWithProduct(refinedProduct);
        }
        else {
            foundProduct = refinedProduct;
        }

        startDownload(foundProduct);
    }

    /**
     * Requests the entitled product from the EFS server; sends any error messages to the delegate. On success the
     * download is started.
     * 
     * @param product	the product with the subscription
     */
    private void fetchSubscriptionContent(EFSProduct product) {
        final String productSku = product.getProductSku();
        EFSClient.getInstance().getEntitledProduct(product,
            new EntitledProductListener() {
                @Override
                public void gotEntitledProduct(EFSProduct product) {
                    shared().onEntitledProduct(product);
                }
            },
            new FailureListener() {
                @Override
                public void failedWithError(Error error) {
                    shared().reportPurchaseFailure(productSku, error);
                }
            });
    }

    /**
     * Sends a product purchase failure notification to the delegate.
     * 
     * @param productId	The product id
     * @param error			The error returned for the product
     */
    private void reportPurchaseFailure(String productId, Error error) {
        delegate.productPurchaseFailedForId(productId, error);
    }

    /**
     * Starts downloading an entitled product.
     */
    final void onEntitledProduct(EFSProduct entitledProduct) {
        EFSProduct foundProduct = fetchedProducts.get(entitledProduct.getProductSku());

        if (foundProduct != null) {
            // The same rule applies as in handleFreeProduct: update the fetched instance when
            // there is one, otherwise use the returned product.
            foundProduct.updateWithProduct(entitledProduct);
        }
        else {
            foundProduct = entitledProduct;
        }

        startDownload(foundProduct);
    }

    /**
     * Returns the verified receipt, or else the unverified receipt, for a specific product.
     *
     * @return		the receipt for the supplied product, or null if not found
     */
    private String receiptFor(EFSProduct product) {
        // Returns the verified receipt if present, otherwise the unverified
        // receipt.
		String receipt = PreferenceStore.getVerifiedReceipt(product.getProductSku());

        // An empty verified receipt counts as missing, so the unverified receipt is returned
        // instead. The result may still be null.
        if (receipt == null || receipt.length()==0) {
            receipt = PreferenceStore.getUnverifiedReceipt(product.getProductSku());
        }
		
        return receipt;
    }

    /**
     * Requests a ticket for a re-download of an App Store purchase from the server.
     *
     * @param product	the purchase to download
     */
    private void downloadPurchase(Purchase product) {
        requestDownloadTicket(product.getSku(), product.getOriginalJson());
    }

    /**
     * Requests a download ticket from the EFS server; sends any errors to the delegate. On ticket received, starts the ticket processing.
     * 
     * @param productSku	the product sku
     * @param receipt	the purchase receipt
     */
    private void requestDownloadTicket(final String productSku, String receipt) {
        EFSClient.getInstance().getPurchasedProduct(productSku, receipt,
            new ProgressTicketListener() {
                public void gotPurchasedProductProgressTicket(String progressTicketNumber) {
                    shared().runTicketOperation(productSku, progressTicketNumber);
                }
            },
            new FailureListener() {
                @Override
                public void failedWithError(Error error) {
                    shared().reportPurchaseFailure(productSku, error);
                }
            });
    }

    /**
     * Adds a product to the currently-active user's library.
     * 
     * @param product	The product to add
     * 
     * @return true if the product has been added; false if the product, its sku or its file path is missing.
     */
    public boolean addProductToLibrary(EFSProduct product) {
        boolean didSucceed = false;

        if (product != null && product.getProductSku() != null && product.getProductFilePath() != null) {
            if (product.getProductPublishOnDate() == null) {
                product.setProductPublishOnDate(new Date());
            }

            PreferenceStore.addLibraryProduct(product);

            didSucceed = true;
        }

        return didSucceed;
    }

    /**
     * Deletes a product and any associated files from a user's library.
     * 
     * @param productSku	The product sku to remove
     */
    public boolean removeProductFromLibrary(String productSku) {
        boolean didSucceed = true;

        EFSManager.logMessage("Removing " + productSku + " from library");

        // Find the product in the library
        EFSProduct foundProduct = getProductFromLibraryForId(productSku);

        if (foundProduct != null) {
            // Delete any product files from the disk
            String baseFolder = foundProduct.getProductFilePath();

            File filePath = new File(baseFolder);

            EFSManager.logMessage("Delete files at " + baseFolder + " for issue " + foundProduct.getProductSku());

            deleteRecursively(filePath);
        } else {
            EFSManager.logMessage("Failed to delete " + productSku + ", could not find product in library.");
            didSucceed = false;
        }

        // The library entry is removed even when the product was not found, and then false is
        // returned. Files are deleted before the entry is removed.
        PreferenceStore.removeLibraryProduct(productSku);

        return didSucceed;
    }

    /**
     * Locates a product in the user's library, using the passed productSku value. If no product is found returns null.
     *
     * @param productSku	the productSku for the product
     * @return the product, or null if it cannot be found
     */
    public EFSProduct getProductFromLibraryForId(String productSku) {

        return PreferenceStore.getLibraryProduct(productSku);

    }

    /**
     * Marks a product in the user's library as read/unread.
     *
     * @param productSku 	product sku for the product
     * @param isRead			whether the product should be marked as read
     */
    public void setIssueReadStatus(String productSku, boolean isRead) {
        EFSProduct product = getProductFromLibraryForId(productSku);

        if (product != null) {
            product.setProductRead(isRead);
            // The product must be added again for the changed flag to be persisted.
            PreferenceStore.addLibraryProduct(product); // Re-add to
                                                        // update
                                                        // library
        }
    }

    /**
     * Sets the user-entered number for the product
     * 
     * @param productSku	the product sku for the product
     * @param issueNumber 	the entered issue number
     */
    public void setIssueNumber(String productSku, int issueNumber) {
        EFSProduct product = getProductFromLibraryForId(productSku);

        if (product != null) {
            product.setProductIssueNumber(issueNumber);
            // The product must be added again for the new issue number to be persisted.
            PreferenceStore.addLibraryProduct(product);
        }
    }

    /**
     * Returns an array of products in the user's library, sorted by download date
     *
     * @return		an array of all products recorded for the library
     */
    public EFSProduct[] getLibraryProducts() {
        HashMap<String, EFSProduct> hashProducts = PreferenceStore.getLibraryProducts();
        List<EFSProduct> products;
        
        if (hashProducts != null) {
            products = new ArrayList<EFSProduct>(hashProducts.values());
            Collections.sort(products, new Comparator<EFSProduct>() {
                @Override
                public int compare(EFSProduct lhs, EFSProduct rhs) {
                    // Sorts in ascending order of download date, so the oldest download comes
                    // first.
                    return lhs.getProductDownloadedDate().compareTo(rhs.getProductDownloadedDate());
                }
            });
        }
        else {
            products = new ArrayList<EFSProduct>();

        }

        EFSProduct[] array = new EFSProduct[products.size()];
        return products.toArray(array);
    }

    /**
     * Returns the products in the user's library in a dictionary.
     * 
     * @return a dictionary of all products. Keys are the product sku, value the product instance.
     */
    public HashMap<String, EFSProduct> getLibraryProductsAsDictionary() {
        return PreferenceStore.getLibraryProducts();

    }

    /**
     * Once a transaction has completed, request the purchased product from the EFS server.
     */
    @Override
    public void transactionCompletedEvent(EFSTransactionCompletedEvent e) {

    	EFSManager.logMessage("EFSProductInventory: transactionCompletedEvent, is it a product? " + e.getPurchase().getSku());

        if (e != null && e.getPurchase() != null) {
        	Purchase tx = e.getPurchase();
            
        	// Transactions for skus that are not in the fetched catalogue are ignored and get no
        	// ticket request.
        	if (isInLibrary(tx)) {
                // Only do this for products in our catalogue
                EFSManager.logMessage("EFSProductInventory: transaction completed for " + tx.getSku());

                requestPurchaseTicket(tx);
            }
        }
    }

    /**
     * Notifies the delegate of the failed transaction.
     */
    @Override
    public void transactionFailedEvent(EFSTransactionFailedEvent e) {

    	EFSManager.logMessage("EFSProductInventory: transactionFailedEvent " + e.getProductId());

        delegate.productPurchaseFailedForId(e.getProductId(), new Error("Transaction failed for " + e.getProductId()));
    }

    /**
     * Does this transaction correspond with a product in this app's catalogue?
     *
     * @param tx the App Store transaction for the purchase
     * @return true if there is a corresponding product in inventory
     */
    private boolean isInLibrary(Purchase tx) {
        String productId = tx.getSku();

        // Despite the name, this checks the fetched catalogue, not the user's library. The null
        // check is there because a HashMap can hold a null value under a present key.
        return fetchedProducts.containsKey(productId)
                && fetchedProducts.get(productId) != null;
    }

    /**
     * Executes operation to retrieve download URL from EFSClient after finishing purchase.
     */
    private void requestPurchaseTicket(Purchase productTransaction) {
        // A final copy lets the anonymous listeners below use the transaction.
        final Purchase transaction = productTransaction;

        EFSClient.getInstance().getPurchasedProduct(productTransaction,
            new ProgressTicketListener() {
                public void gotPurchasedProductProgressTicket(String progressTicketNumber) {
                    shared().runTicketOperation(transaction.getSku(), progressTicketNumber);
                }
            },
            new FailureListener() {
                @Override
                public void failedWithError(Error error) {
                    shared().reportPurchaseFailure(transaction.getSku(), error);
                }
            });
    }

    /**
     * Runs the ticket operation for a download ticket returned by the EFS server.
     * 
     * @param productId		The product id of the product being downloaded
     * @param productTicket	The download ticket returned from EFS server
     */
    final void runTicketOperation(String productId, String productTicket) {
        EFSManager.logMessage("ProductInventory download ticket number: " + productTicket + " product: " + productId);

        // Ticket operations go on the serial executor, so they run one at a time and in the order
        // they were submitted.
        new EFSTicketOperation(productId, productTicket, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Marks the receipt for the product as verified.
     * 
     * @param ticketOperation	the ticket operation
     * @param productId				the verified product id
     * @param status			the returned status
     */
    @Override
    public void ticketOperationSucceededWithStatus(EFSTicketOperation ticketOperation, String productId, boolean status) {
        PreferenceStore.moveReceiptToVerified(productId);
    }

    @Override
    public void ticketOperationSucceededWithProducts(EFSTicketOperation ticketOperation, String productId, EFSProduct[] products) {
        // This is a normal verification. Start downloading the issue.
        PreferenceStore.moveReceiptToVerified(productId);

        for (EFSProduct verifiedProduct : products) {
            EFSProduct foundProduct = fetchedProducts.get(verifiedProduct.getProductSku());
            
            if (foundProduct != null) {
                foundProduct.updateWithProduct(verifiedProduct);
                fetchedProducts.put(foundProduct.getProductSku(), foundProduct);
            }

            // needsDownload returns false for null, so products whose sku is not in
            // fetchedProducts are skipped. Products already in the library at the same rendition
            // are not downloaded again.
            if (needsDownload(foundProduct)) {
                startDownload(foundProduct);
            }
        }

        // The delegate receives the array returned by the server, not the merged fetched
        // instances.
        delegate.productsUpdated(products);
    }

    @Override
    public void ticketOperationFailed(EFSTicketOperation ticketOperation, String productId, Error error) {
        EFSManager.logMessage("ProductInventory ticket operation failed " + error + " for product " + productId);

        delegate.productPurchaseFailedForId(productId, error);
    }

    @Override
    public void unzipOperationSucceededForDownload(EFSDownload download) {
    	EFSProduct product = download.getProduct();
    	
        // After unzipping has succeeded, check for updates and add the product to the library
        if ((fetchedProducts != null) && fetchedProducts.containsKey(product.getProductSku())) {
            EFSProduct foundProduct = fetchedProducts.get(product.getProductSku());

            // The flag is cleared when the downloaded rendition is at least the fetched one. For
            // example, a fetched version of 4 against a downloaded version of 3 sets it to true on
            // both objects.
            if (foundProduct.getProductPlatformRenditionVersion() <= product.getProductPlatformRenditionVersion()) {
                // An update is not available
                product.setProductUpdateAvailable(false);
                foundProduct.setProductUpdateAvailable(false);
            } else {
                // An update is available
                product.setProductUpdateAvailable(true);
                foundProduct.setProductUpdateAvailable(true);
            }
        } else {
            // Can't know right now if an update is available
            product.setProductUpdateAvailable(false);
        }

        // The product is stored in the library with the update flag set above. addProductToLibrary
        // rejects it if the sku or file path is null.
        addProductToLibrary(product);

        delegate.productUnzippingCompleted(download);
    }

    @Override
    public void unzipOperationFailedForDownload(EFSDownload download, Error error) {
        delegate.productUnzippingFailed(download, error);
    }

    /**
     * Delete the issue file from the disk.
     * 
     * @param f	the issue file to delete
     */
    private void deleteRecursively(File f) {
        // Children are deleted first because File.delete fails on a directory that is not empty. A
        // failed delete is only logged.
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
        }

        if (!f.delete()) {
            EFSManager.logMessage("Failed to delete " + f);
        }
    }

    @Override
    public void receivedInventoryFromGoogle(Inventory inv, Error e) {

        // If both an inventory and an error arrive, the error is only logged and the inventory is
        // still processed as a success.
        if (e != null) {
            EFSManager.logMessage("EFSProductInventory::receivedInventoryFromGoogle error: " + e);
        }

        if (inv != null) {
            Set<String> appStoreSkuSet = nonFreeSampleSkus();

            // The loop runs over a separate set of skus, not over the map itself, so removing
            // entries from fetchedProducts inside the loop cannot throw
            // ConcurrentModificationException.
            for (String skuId : appStoreSkuSet) {

                EFSProduct product = fetchedProducts.get(skuId);

                if (product != null) {

                    if (!product.isProductFreeSample()) {
                        if (inv.hasDetails(skuId)) {
                        	EFSManager.logMessage("Found App Store product information for " + skuId);

                            SkuDetails skD = inv.getSkuDetails(skuId);
                            
                            EFSManager.logMessage("SKU details: " + skD);
                            
                            // store IAP SKU in the product
                            product.setProductSkuDetails(skD);

                            // if the user made an app store purchase
                            if (inv.hasPurchase(skuId)) {
                            	Purchase userPurchase = inv.getPurchase(skuId);
                           	 	if (EFSManager.getInstance().isDebugMode()) {
                	            	EFSManager.logMessage("Developer payload: " + userPurchase.getDeveloperPayload());
	                	        	EFSManager.logMessage("Original JSON: " + userPurchase.getOriginalJson());
	                	        	EFSManager.logMessage("Signature: " + userPurchase.getSignature());
	                	        	EFSManager.logMessage("Token: " + userPurchase.getToken());
                            	}
                            	
                            	// if product purchase token is valid
                            	if (EFSProductInventory.shared().verifyPurchaseToken(userPurchase)) {
                            		product.setProductPurchased(true);
                            	}

                    			// store transaction object in the product
                            	product.setProductPurchaseObject(userPurchase);
                            }
                        } else {
                        	EFSManager.logMessage("Warning: No App Store product information found for EFSProduct ID " + skuId
                                    + " it won't be displayed");
                            // A product with no App Store details is dropped from fetchedProducts,
                            // so the list sent with requestProductsSuccess leaves it out.
                            fetchedProducts.remove(skuId);
                        }
                    }

                } else {
                	EFSManager.logMessage("No EFSProduct found for App Store product with ID %@" + skuId);
                }
            }
            
            requestProductsSuccess();
        } else {
            // The delegate always gets an error on this path, even when the callback supplied
            // neither an inventory nor an error.
            if (e == null) {
                // Neither an inventory nor an error was received.
            	EFSManager.logMessage("EFSProductInventory:: Failed to fetch inventory with unknown error");
                e = new Error("Failed to fetch inventory");
            }

            delegate.requestProductsError(e);
        }
    }

    public void requestProductsSuccess() {
        delegate.requestProductsSuccess(fetchedProducts);
    }

    //
    // 3rd party subscription and voucher code callbacks
    //

    @Override
    public void ticketOperationSucceeded(EFSThirdPartySubscriptionTicketOperation ticketOp) {
        refreshInventoryFromEFS();
    }

    @Override
    public void ticketOperationFailedWithInvalidCredentials(EFSThirdPartySubscriptionTicketOperation ticketOp) {
        // Clear the EFS credentials and warn the UI.
        UserManager.getInstance().clearCredentials();
        // The credentials are cleared before the refresh, so the fallback refresh runs without
        // them. The delegate is told afterwards.
        refreshInventoryFromEFS();
        delegate.thirdPartyInventoryCredentialsInvalid();
    }

    @Override
    public void ticketOperationFailedWithError(EFSThirdPartySubscriptionTicketOperation ticketOp, Error error) {
        refreshInventoryFromEFS();
        delegate.thirdPartyInventorySubscriptionError(error);
    }

    /**
     * Validates a voucher code
     *
     * @param voucherCode
     *            The voucher code to validate
     */
    public void validateVoucherCode(final String voucherCode) {
        EFSClient.getInstance().validateVoucherCode(voucherCode,
            new VoucherCodeListener() {
                @Override
                public void gotTicketNumberForVoucherCode(String progressTicketNumber, String voucherCode) {
                    // Voucher ticket operations share the same serial executor as the download
                    // tickets.
                    new EFSVoucherTicketOperation(voucherCode, progressTicketNumber, shared()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            },
            new FailureListener() {
                @Override
                public void failedWithError(Error error) {
                    delegate.voucherCodeInvalid(voucherCode, error);
                }
            });
    }

    @Override
    public void ticketOperationSucceededWithStatus(boolean subscriptionStatus, String voucherCode) {
    	// A voucher that yields only a status and no products is reported to the delegate as
    	// invalid.
    	EFSManager.logMessage("No product entitlement given for voucher code " + voucherCode);
        Error error = new Error("No product provided from voucher code");
        delegate.voucherCodeInvalid(voucherCode, error);
    }

    @Override
    public void ticketOperationSucceededWithProducts(EFSProduct[] entitlementProducts, String voucherCode) {
        delegate.voucherCodeValid(voucherCode, entitlementProducts);
    }

    @Override
    public void ticketOperationFailed(Error error, String voucherCode) {
        delegate.voucherCodeInvalid(voucherCode, error);
    }
}
