/*
 * Application-wide singleton that sits between the EFS SDK and the storefront activities.
 * refreshInventory starts the SDK with the stored config. onReady requests products when a network
 * is available, and onInventoryReady keeps the product and subscription maps and hands the product
 * map to a StorefrontLoader. Download and unzip callbacks keep per-SKU progress and pending-unzip
 * state and forward each change to one weakly held SubscriptionStateListener. Product lists,
 * loading changes and errors go to every registered ProductListCallback. getInstance is null until
 * onCreate runs, and productsBySku is null until the first onInventoryReady.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.jalnetro.efs.facade.DevicePlatform;
import com.jalnetro.efs.facade.EFSEventListener;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.helpers.PropertiesReader;
import com.jalnetro.efs.inventory.downloading.EFSDownload;
import com.jalnetro.efs.inventory.downloading.events.DownloadEvent;
import com.jalnetro.efs.inventory.downloading.events.DownloadListener;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.inventory.subscription.Subscription;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.gcm.GcmListener;
import com.jalnetro.futurefolio.utils.LoggingService;
import com.jalnetro.futurefolio.utils.MessageToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class FFApp extends Application
		implements EFSEventListener, DownloadListener {

	/**
	 * Assigned in onCreate, so getInstance returns null before the platform creates the
	 * Application.
	 */
	static FFApp instance = null;
	public static boolean debugEnabled = false;

	List<EFSProduct> storefrontProducts = null;
	List<Issue> storefrontIssues = new ArrayList<>();
	/**
	 * Latest percentage per SKU. An entry exists from download start until unzip completes or the
	 * download fails.
	 */
	private final HashMap<String, Integer> downloadProgress = new HashMap<>();
	private HashMap<String, EFSProduct> productsBySku;
	private List<EFSProduct> sortedProducts = null;
	private HashMap<String, Subscription> subscriptionsBySku = null;
	/**
	 * SKUs whose download has finished but whose unzip has not yet completed or failed;
	 * LookInsideActivity checks it to show the installing label.
	 */
	private final List<String> pendingDownloads = new ArrayList<>();
	/**
	 * Held weakly so a finished activity is not kept alive; every callback checks both the
	 * reference and its referent for null before forwarding.
	 */
	private WeakReference<SubscriptionStateListener> uiListener;
	/**
	 * Receives product lists, loading changes and errors; activities add and remove themselves.
	 */
	private final List<ProductListCallback> observers = new ArrayList<>();

	private boolean inventoryLoading;
	private boolean efsStarted;
	/** Billing setup failure, which isIabSetupOk reports; a failed SDK start is not one. */
	private boolean iabSetupFailed;
	private String connectionStatus;
	private boolean connectionLost;
	private boolean sdkReady;
	private String dataDir;
	private DevicePlatform sdkConfig;
	private GcmListener registrationCallback;

	boolean refreshNeeded = true;
	private boolean paused = false;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		// Base directory for the cover cache below and for the log file path.
		dataDir = instance.getFilesDir().getAbsolutePath();

		// mkdir creates only the last directory, which is enough because the files directory
		// returned above already exists; the return value is not checked.
		File f = new File(FFApp.getInstance().dataDir + "/coverCache/");
		if (!f.exists()) {
			f.mkdir();
		}
	}

	public static FFApp getInstance() {
		return instance;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Marks the catalog stale and restarts the SDK with the config from setSdkConfig, which is
	 * passed as null if never set; results arrive later through onReady or onInventoryError.
	 */
	void refreshInventory() {
		refreshNeeded = true;
		EFSManager.initialize(this, this, this.getSdkConfig());
	}

	/**
	 * Sets the UI interface for this class.
	 *
	 * @param listener {@link SubscriptionStateListener}
	 */
	public void setUiListener(SubscriptionStateListener listener) {
		// Replaces any earlier listener, so only the most recently registered screen gets download
		// updates.
		uiListener = new WeakReference<SubscriptionStateListener>(listener);
	}

	/**
	 * Starts the purchase of a product.
	 *
	 * @param activity
	 * @param sku
	 */
	public void startDownloadFor(Activity activity, String sku) {
		// The outcome comes back asynchronously through onPurchaseFailed or the download
		// callbacks; sdkReady is set as soon as the request is issued, not on success.
		EFSManager.purchaseInventoryProduct(sku, activity);
		this.setSdkReady(true);
	}

	// This method is the generic failure method.
	@Override
	public void onPurchaseFailed(String productSKU, Error eFSError) {
		// Reported as a download end with isError false, so LookInsideActivity re-enables its
		// button and shows no toast.
		if ((uiListener != null) && (uiListener.get() != null))
			uiListener.get().onDownloadEnd(productSKU, false);
	}

	@Override
	public void onProductsChanged(EFSProduct[] products) {
		// Puts each changed product into the SKU map, then pushes storefrontProducts to every
		// observer; both must already be non-null.
		for (EFSProduct product : products) {
			String productSku = product.getProductSku();
			// productsBySku is null until onInventoryReady runs, and storefrontProducts starts null, so
			// this callback needs both to be set first.
			productsBySku.put(productSku, product);

			for (EFSProduct p : storefrontProducts) {
				if (p.getProductSku().equals(productSku)) {
					break;
				}
			}
		}
		notifyProductsLoaded();
	}

	@Override
	public void onProductsError(Error error) {
		// Clearing the flag lets a later onReady send a fresh request instead of only re-notifying
		// observers.
		inventoryLoading = false;
		for (ProductListCallback observer : observers) {
			observer.onError();
		}
	}

	@Override
	public void onInventoryReady(HashMap<String, EFSProduct> productsBySKU,
								 HashMap<String, Subscription> subscriptionsBySku) {
		// Cleared here for the same reason as in onProductsError, then both maps are kept for the
		// getters before the storefront is built from the product map.
		inventoryLoading = false;

		productsBySku = productsBySKU;
		this.subscriptionsBySku = subscriptionsBySku;
		new StorefrontLoader(this, new StorefrontMatcher(this, productsBySKU));
	}

	// This method is a confirmation that will allow your app to know that
	// a PurchaseStarted event was initialized.
	@Override
	public void onPurchaseStarted(String productSKU) {
	}

	// This method is the generic failure method.
	@Override
	public void onDownloadFailed(EFSDownload download, Error error) {
		// The UI gets isError true, which in LookInsideActivity shows a toast; the progress entry
		// is then dropped so the SKU no longer reports as downloading.
		String sku = download.getProduct().getProductSku();
		Log.d("Product Download Failed", download.getFileName());
		if ((uiListener != null) && (uiListener.get() != null))
			uiListener.get().onDownloadEnd(sku, true);
		downloadProgress.remove(sku);
	}

	/**
	 * This method is used to communicate that there is insufficient space to
	 * download.
	 */
	@Override
	public void onInsufficientSpace(String productSKU) {
		// Only a toast; progress, pending state and the UI listener are left as they are.
		MessageToast.buildToast(getApplicationContext(),
				getResources().getString(R.string.insufficient_space), Toast.LENGTH_SHORT)
				.show();
	}

	// This method allows you to track when a download starts.
	@Override
	public void onDownloadStarted(EFSDownload download) {
		// Registers for progress events, which arrive in onDownloadEvent; progress starts at 0,
		// which the screen shows as queued.
		download.addProgressListener(this);
		String sku = download.getProduct().getProductSku();
		downloadProgress.put(sku, 0);
		if ((uiListener != null) && (uiListener.get() != null)) {
			uiListener.get().onDownloadStart(sku);
		}
	}

	/**
	 * This method allows you to know that a pause or failed download has been
	 * resumed and is currently downloading.
	 */
	@Override
	public void onDownloadCompleted(EFSDownload download) {
		// Handled exactly like onDownloadStarted: the progress listener is attached again,
		// progress restarts at 0 and the UI gets a start notice.
		Log.d("Product Download Resumed", download.getFileName());
		download.addProgressListener(this);
		String sku = download.getProduct().getProductSku();
		downloadProgress.put(sku, 0);
		if ((uiListener != null) && (uiListener.get() != null))
			uiListener.get().onDownloadStart(
					download.getProduct().getProductSku());
	}

	/** This method records the progress of a download. */
	@Override
	public void onDownloadEvent(DownloadEvent event) {
		// The event identifier is the key, in the same map that the start callbacks key by SKU.
		downloadProgress.put(event.getIdentifier(), event.getStatus());
		if ((uiListener != null) && (uiListener.get() != null)) {
			uiListener.get().onDownloadProgress(event.getIdentifier(),
					event.getStatus());
		}
	}

	// This method communicates that the a download has finished and is
	// currently unzipping.
	@Override
	public void onDownloadFinished(EFSDownload download) {
		String sku = download.getProduct().getProductSku();
		// Stays pending until onUnzipCompleted or onUnzipFailed removes it; its progress entry is
		// kept meanwhile.
		pendingDownloads.add(download.getProduct()
				.getProductSku());
		if ((uiListener != null) && (uiListener.get() != null)) {
			uiListener.get().onDownloadComplete(sku);
		}
	}

	// This method communicates that your download has finished unzipping and
	// that it is now ready for you to read within your app.
	@Override
	public void onUnzipCompleted(EFSDownload download) {
		// Completion clears pending and progress state, resets the UI to the download label, and
		// then re-sorts the library for observers.
		pendingDownloads.remove(download
				.getProduct().getProductSku());
		String sku = download.getProduct().getProductSku();
		downloadProgress.remove(sku);
		if ((uiListener != null) && (uiListener.get() != null)) {
			uiListener.get().onDownloadReset(sku);
		}
		sortAndNotifyProducts();
	}

	@Override
	public void onUnzipFailed(EFSDownload download, Error error) {
		// Unlike completion, the progress entry is left in place and the library is not re-sorted.
		pendingDownloads.remove(download
				.getProduct().getProductSku());
		if ((uiListener != null) && (uiListener.get() != null)) {
			uiListener.get().onDownloadReset(download
					.getProduct().getProductSku());
		}
	}

	String getLogFilePath() {
		return StorefrontNavigator.joinPath(dataDir, "efs.log");
	}

	/**
	 * Sends the current storefrontProducts reference, which starts out null.
	 */
	void notifyProductsLoaded() {
		for (ProductListCallback observer : observers) {
			observer.onProductsLoaded(storefrontProducts);
		}
	}

	void sortAndNotifyProducts() {
		// Arrays.asList gives a fixed-size list backed by the SDK's array, which Collections.sort
		// can still reorder in place.
		sortedProducts = Arrays.asList(EFSManager.getLibraryProducts());

		Collections.sort(sortedProducts, new DownloadedDateComparator(this));
		for (ProductListCallback observer : observers) {
			observer.onProductsUpdated(sortedProducts);
		}
	}

	void addObserver(ProductListCallback activity) {
		// No duplicate check: adding the same observer twice doubles its callbacks, and remove
		// drops one occurrence.
		observers.add(activity);
	}

	void removeObserver(ProductListCallback activity) {
		observers.remove(activity);
	}

	// *******************
	// EFS Callbacks
	@Override
	public void onLog(String log) {
		// Each log line starts LoggingService with the log file path and the message as extras.
		Intent loggingService = new Intent(this, LoggingService.class);
		loggingService.putExtra("logFile", FFApp.getInstance().getLogFilePath());
		loggingService.putExtra("logMessage", log);
		startService(loggingService);
	}

	@Override
	public void onStatusChanged(boolean sdkStatus) {
		// Forwards the SDK's loading status to every observer unchanged.
		for (ProductListCallback observer : observers) {
			observer.onLoadingChanged(sdkStatus);
		}
	}

	@Override
	public void onVoucherValid(String arg0, EFSProduct[] arg1) {
	}

	@Override
	public void onVoucherInvalid(String arg0, Error arg1) {
	}

	@Override
	public void onInventoryStatus(boolean arg0) {
	}

	@Override
	public void onSkuError(String arg0, Error arg1) {
	}

	@Override
	public void onRefreshError(Error arg0) {
	}

	@Override
	public void onRefreshed() {
	}

	@Override
	public void onCredentialsValid() {
	}

	@Override
	public void onCredentialsInvalid() {
	}

	@Override
	public void onProductAvailable(String arg0) {

	}

	@Override
	public void onSubscriptionError(Error arg0) {
	}

	@Override
	public void onReady() {
		// A successful start also resets the billing failure flag, so isIabSetupOk reports true.
		Log.d("efsLibTrack", "Started");
		efsStarted = true;
		iabSetupFailed = false;

		// The registration callback runs on every ready event, before the network check.
		if (registrationCallback != null) {
			registrationCallback.onRegistered();
		}

		// If a request is already in flight, observers get the current list rather than a second
		// request; with no network every observer gets onError instead.
		if (isNetworkAvailable()) {
			if (isInventoryLoading()) {
				notifyProductsLoaded();
			} else {
				markInventoryLoading(true);
				EFSManager.requestProducts();
			}
		} else {
			for (ProductListCallback observer : observers) {
				observer.onError();
			}
		}
	}

	@Override
	public void onInventoryError(Error eFSError) {
		// Leaves efsStarted and the loading flag unchanged and only notifies observers.
		Log.d("efsLibTrack", "Start Failed");
		for (ProductListCallback observer : observers) {
			observer.onError();
		}
	}

	/**
	 * Loads the properties again on each call; getProperty returns null if the key is absent.
	 */
	public static String getAppKey() {
		PropertiesReader reader = new PropertiesReader();
		Properties efsProperties = reader.loadConfig(instance);
		return efsProperties.getProperty("EFS_APP_KEY");
	}

	public boolean isPendingDownload(String sku) {
		return pendingDownloads.contains(sku);
	}

	public HashMap<String, EFSProduct> getProductsBySku() {
		return productsBySku;
	}

	public List<EFSProduct> getStorefrontProducts() {
		return storefrontProducts;
	}

	public List<Issue> getStorefrontIssues() {
		return storefrontIssues;
	}

	public HashMap<String, Subscription> getSubscriptionsBySku() {
		return subscriptionsBySku;
	}

	public List<EFSProduct> getSortedProducts() {
		return sortedProducts;
	}

	public HashMap<String, Integer> getDownloadProgress() {
		return downloadProgress;
	}

	public boolean isInventoryLoading() {
		return inventoryLoading;
	}

	/**
	 * Set to true before requesting products; onInventoryReady and onProductsError clear it.
	 */
	public void markInventoryLoading(boolean status) {
		inventoryLoading = status;
	}

	public boolean isEfsStarted() {
		return efsStarted;
	}

	/**
	 * Reflects only the billing failure flag, so it is true even before the SDK has started.
	 */
	public boolean isIabSetupOk() {
		return !iabSetupFailed;
	}

	/** Purchases need the SDK and its billing running. */
	public boolean canPurchase() {
		return isEfsStarted();
	}

	public void setConnectionStatus(String status) {
		connectionStatus = status;
	}

	public boolean isConnectionLost() {
		return connectionLost;
	}

	public void setConnectionLost(boolean lost) {
		connectionLost = lost;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public String getDataDirPath() {
		return dataDir;
	}

	public boolean isSdkReady() {
		return sdkReady;
	}

	public void setSdkReady(boolean sdkReady) {
		this.sdkReady = sdkReady;
	}

	public DevicePlatform getSdkConfig() {
		return sdkConfig;
	}

	public void setSdkConfig(DevicePlatform sdkConfig) {
		this.sdkConfig = sdkConfig;
	}

	public void setRegistrationCallback(GcmListener registrationCallback) {
		this.registrationCallback = registrationCallback;
	}
}
