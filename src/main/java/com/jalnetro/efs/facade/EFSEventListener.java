package com.jalnetro.efs.facade;

import com.jalnetro.efs.inventory.downloading.EFSDownload;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.inventory.subscription.Subscription;

import java.util.HashMap;

/**
 * This defines a Java interface that needs to be implemented by a class to be
 * a listener for EFS Manager events.
 */
public interface EFSEventListener
{
	/**
	 * EFS Manager has been initialized and is ready to handle requests from the app developer.
	 */
	void onReady();

	/**
	 * An in-app purchase has successfully downloaded and any media has been unzipped
	 * and is now ready to use.
	 * @param download Download object with a reference to an EFSProduct and the downloads's file path.
	 */
	void onDownloadCompleted(EFSDownload download);

	/**
	 * The download of a purchased product has started.
	 * @param download Download object with a reference to an EFSProduct and the downloads's file path.
	 */
	void onDownloadStarted(EFSDownload download);

	/**
	 * This event fires when there was an error with the download.
	 * @param download Download object with a reference to an EFSProduct and the downloads's file path.
	 * @param error An Error with fields reflecting the error details.
	 */
	void onDownloadFailed(EFSDownload download, Error error);

	/**
	 * This event fires when there is an initiated in-app purchase from the Google AppStore.
	 * @param productId String identifier of the product
	 */
	void onPurchaseStarted(String productId);
	
	/**
	 * This event fires when there is an in-app purchase is completed from the Google AppStore.
	 * @param productId String identifier of the product
	 */
	void onProductAvailable(String productId);
	
	/**
	 * This event fires when there is an issue with an in-app purchase from the Google AppStore.
	 * @param productId String identifier of the product
	 * @param error Error with fields reflecting the error message, description, and recovery suggestion.
	 */
	void onSkuError(String productId, Error error);
	
	/**
	 * This event is fired when the subscription inventory reports an error.
	 * @param error Error with fields reflecting the error message, description, and recovery suggestion.
	 */
	void onInventoryError(Error error);
	
	/**
	 * This event is fired when a log line is rendered out by the SDK, for debug purposes.
	 * @param logEntry String of the log line contents.
	 */
	void onLog(String logEntry);
	
	/**
	 * A voucher code was found valid.
	 * @param voucherCode String product voucher code that was validated.
	 * @param products The EFS Products belonging to the voucher.
	 */
	void onVoucherValid(String voucherCode, EFSProduct [] products);
	
	/**
	 * A voucher code was found invalid.
	 * @param voucherCode String product voucher code that was validated.
	 * @param error
	 */
	void onVoucherInvalid(String voucherCode, Error error);
	
	/**
	 * 
	 * @param status boolean indicating whether or not an in-app purchase exists.
	 */
	void onStatusChanged(boolean status);
	
	/**
	 * Reports whether the user is eligible for an introductory offer, because EFSManager forwards
	 * onIntroEligibilityChanged here. Despite its name, this does not signal that inventory has
	 * loaded. That is signalled by onInventoryReady, after both products and subscriptions arrive.
	 * Purchase status itself comes through onStatusChanged.
	 */
	void onInventoryStatus(boolean status);
	
	/**
	 * The in-app products are being refreshed.
	 */
	void onRefreshed();
	
	/**
	 * An error occurred while refreshing.
	 * @param error
	 */
	void onRefreshError(Error error);
	
	/**
	 * The login was successful for the current user.
	 */
	void onCredentialsValid();
	
	/**
	 * The login was rejected for the current user.
	 */
	void onCredentialsInvalid();
	
	/**
	 * An error occured during the login operation. This can be a connectivity issue.
	 * @param error An error with the reason, error message, and recoverySuggestion.
	 */
	void onSubscriptionError(Error error);
	
	/**
	 * The products were updated.
	 */
	void onProductsChanged(EFSProduct [] product);
	
	/**
	 * This event is fired if there is an error requesting the in-app products.
	 * @param error Error with fields reflecting the error message, description, and recovery suggestion.
	 */
	void onProductsError(Error error);
	
	/**
	 * The purchase of a product failed.
	 * @param productId String identifier for the product whose purchase failed.
	 * @param error
	 */
	void onPurchaseFailed(String productId, Error error);
	
	/**
	 * This event is fired if there was insufficient hard drive space for the file download.
	 */
	void onInsufficientSpace(String errorMessage);
	
	/**
	 * This event fires when a download has finished.
	 * @param download EFSDownload object that includes an EFSProduct and the downloads's file path.
	 */
	void onDownloadFinished(EFSDownload download);
	
	/**
	 * This event is fired if there was a problem with the unzipping of file operation.
	 * @param download EFSDownload object that includes an EFSProduct and the downloads's file path.
	 */
	void onUnzipFailed(EFSDownload download, Error error);
	
	/**
	 * This event is fired after a successful unzipping operation.
	 * @param download EFSDownload object that includes an EFSProduct and the downloads's file path.
	 */
	void onUnzipCompleted(EFSDownload download);
	
	/**
	 * This event fires when in-app products and subscriptions have both been retrieved.
	 * @param efsInappProductsHashMap HashMap of EFSProducts
	 * @param efsSubscriptionsHashMap HashMap of subscriptions
	 */
	void onInventoryReady(HashMap<String, EFSProduct> efsInappProductsHashMap, HashMap<String, Subscription> efsSubscriptionsHashMap);
	
}
