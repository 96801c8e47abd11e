/*
 * Acts as the single entry point that connects the user, product-inventory,
 * subscription-inventory, billing, download and analytics singletons, and turns their callbacks
 * into EFSEventListener events. initialize loads the configuration, stores the context and
 * listener, and registers this singleton with each of those collaborators. It must run before any
 * accessor that reads the context or properties. Two pairs of flags gate combined events: onReady
 * needs both the user id and analytics, and onInventoryReady needs both products and
 * subscriptions. requestProducts clears those flags, then SKU ids from both inventories are merged
 * into one details request.
 */
package com.jalnetro.efs.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.jalnetro.efs.analytics.EFSAnalyticsEvent.EFSAnalyticsEventType;
import com.jalnetro.efs.analytics.EFSAnalyticsManager;
import com.jalnetro.efs.helpers.PathConstants;
import com.jalnetro.efs.helpers.PropertiesReader;
import com.jalnetro.efs.inventory.downloading.DownloadListener;
import com.jalnetro.efs.inventory.downloading.EFSDownloadManager;
import com.jalnetro.efs.inventory.downloading.EFSDownload;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.inventory.product.EFSProductInventory;
import com.jalnetro.efs.inventory.product.EFSProductInventoryDelegate;
import com.jalnetro.efs.inventory.subscription.Subscription;
import com.jalnetro.efs.inventory.subscription.SubscriptionInventory;
import com.jalnetro.efs.inventory.subscription.SubscriptionListener;
import com.jalnetro.efs.notifications.PushNotificationHandler;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.serverinterface.appstore.AppStoreBilling;
import com.jalnetro.efs.serverinterface.appstore.AppStoreEventListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.PreviewImagesListener;
import com.jalnetro.efs.user.UserListener;
import com.jalnetro.efs.user.UserManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public final class EFSManager implements UserListener, SubscriptionListener, DownloadListener, EFSProductInventoryDelegate, AppStoreEventListener
{
	private Context context = null;
	private static EFSManager instance = null;
	private EFSEventListener listener = null;
	/**
	 * SimpleDateFormat isn't thread-safe. It is used only inside writeLog, while the lock on
	 * instance is held.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	private boolean initialized = false;

	/**
	 * productsLoaded is set by requestProductsSuccess and inventoryLoaded by
	 * onSubscriptionsLoaded. onInventoryReady fires only when both are true.
	 */
	private boolean productsLoaded = false;
	private boolean inventoryLoaded = false;
	/**
	 * Each flag records that one SKU source has answered. skuList collects the ids from both
	 * sources, keeping duplicates.
	 */
	private boolean googleSkusReceived = false;
	private boolean subscriptionSkusReceived = false;
	private ArrayList<String> skuList = new ArrayList<String>();
	/**
	 * inventoryReady is set by onUidReceived. Together with analyticsReady it gates onReady.
	 */
	private boolean inventoryReady = false;
	private boolean analyticsReady = false;
	/**
	 * Null until configure runs, and the getters below check it.
	 */
	private Properties properties = null;
	private DevicePlatform platform;
	private String serverKey = null;

	private EFSManager() { }

	private void configure(Context context, DevicePlatform platform) {
		properties = PropertiesReader.loadConfig(context);
		this.platform = platform;
	}

	/**
	 * Like the next four getters, this returns "" when properties are absent and null when the key
	 * is missing.
	 */
	public String getAppKey() {
		if (properties != null)
			return properties.getProperty("EFS_APP_KEY");
		return "";
	}
	public String getSecretKey() {
		if (properties != null)
			return properties.getProperty("EFS_SECRET_KEY");
		return "";
	}
	public String getServerAddress() {
		if (properties != null)
			return properties.getProperty("EFS_SERVER_ADDRESS");
		return "";
	}
	public String getCdnServerAddress() {
		if (properties != null)
			return properties.getProperty("EFS_CDN_SERVER_ADDRESS");
		return "";
	}
	public String getStorefrontCdnServerAddress() {
		if (properties != null)
			return properties.getProperty("EFS_STOREFRONT_CDN_SERVER_ADDRESS");
		return "";
	}
	/**
	 * The returned key is a fixed prefix followed by the EFS_STORE_KEY property. Without
	 * properties, only the prefix is returned.
	 */
	public String getPublicKey() {
		if (properties != null) {
			return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiOoEtDClYqMWB30RZM4gykpVP5hhTXLFh5T4BU2b4R90YtVE59ZZx1c2Pku8Q3DMGgtZ9BfTk/LqXfTniBXtxqBExXBrh6TqRhlNS251Qia+O+Nhnlls9FpuvzZ/R6lVyVS404Qd5SSPAODhjZ5AW90LVkCJau/sgnSSwXn9Ab6TXueWv/3fLFeUJh/qU4n+OrrOuz5OJ3O/Z5WvOJnRG4bH" + properties.getProperty("EFS_STORE_KEY");
		}
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiOoEtDClYqMWB30RZM4gykpVP5hhTXLFh5T4BU2b4R90YtVE59ZZx1c2Pku8Q3DMGgtZ9BfTk/LqXfTniBXtxqBExXBrh6TqRhlNS251Qia+O+Nhnlls9FpuvzZ/R6lVyVS404Qd5SSPAODhjZ5AW90LVkCJau/sgnSSwXn9Ab6TXueWv/3fLFeUJh/qU4n+OrrOuz5OJ3O/Z5WvOJnRG4bH";
	}
	public boolean isDebugMode() {
		// This needs properties to be loaded. parseBoolean is true only for "true" in any case, so
		// a missing key or any other text gives false.
		String debugMode = properties.getProperty("EFS_DEBUG_MODE");
		if (debugMode != null)
			return Boolean.parseBoolean(debugMode);
		return false;
	}
	public String getPlatformName() {
		// Returns null if the platform isn't set, properties are absent or the platform has no
		// matching key.
		String key = null;
		if (platform != null) {
			if (platform.equals(DevicePlatform.EFSPhone))
				key = "EFS_PLATFORM_PHONE_NAME";
			else if (platform.equals(DevicePlatform.EFSTablet))
				key = "EFS_PLATFORM_TABLET_NAME";
		}
		if (properties != null && key != null)
			return properties.getProperty(key);
		return null;
	}
	/**
	 * The SKU flags and skuList aren't touched here; requestProducts resets them separately.
	 */
	private void resetFlags()
	{
		productsLoaded = false;
		inventoryLoaded = false;
		inventoryReady = false;
		analyticsReady = false;
	}
	
	public static long getFreeDataBytes()
	{
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // The multiplication is done as a long. For example, 4096 bytes × 500,000 free blocks =
        // 2,048,000,000 bytes.
        double bytesAvailable = (stat.getBlockSize() * (long)stat.getAvailableBlocks());
        return (long) bytesAvailable;
    }
    
	/**
	 * Requires free space greater than twice the file size. For example, a 150 MB product needs
	 * more than 300 MB free, so 250 MB free gives false.
	 */
	public static boolean hasRoomToDownload(EFSProduct product)
	{
		final float megabytes = 1024f * 1024f;
		final float bytesAvailable = getFreeDataBytes() / megabytes;
		final float megabytesNeeded = (float) (product.getProductFileSize() / megabytes);
        return (megabytesNeeded * 2) < bytesAvailable;
    }
    
	/**
	 * Requires free space strictly greater than the file size alone. For example, a 150 MB product
	 * fits when 250 MB is free.
	 */
	public static boolean hasRoomForProduct(EFSProduct product)
	{
		final float megabytes = 1024f * 1024f;
		final float bytesAvailable = getFreeDataBytes() / megabytes;
		final float megabytesNeeded = (float) (product.getProductFileSize() / megabytes);
        return megabytesNeeded < bytesAvailable;
    }
    
	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized EFSManager getInstance()
	{
		if (instance == null) {
			instance = new EFSManager();
		}
		return instance;
	}
	
	public static void initialize(Context context, EFSEventListener listener, DevicePlatform platform) 
	{
		// Flags, configuration, context and listener are set before any collaborator is
		// registered. getFilesDirectory and writeLog depend on them.
		getInstance().resetFlags();
		getInstance().configure(context, platform);
		getInstance().context = context;
		getInstance().listener = listener;
		
		UserManager.getInstance();
		// Passes this manager as the callback target. Its onUidReceived sets inventoryReady.
		UserManager.fetchUid(getInstance());
		
		// Registers this singleton as the product delegate, subscription listener and billing
		// event listener. Both inventories become billing product sources.
		EFSProductInventory.shared().setDelegate(getInstance());
		SubscriptionInventory.getInstance().setListener(getInstance());
		AppStoreBilling.getInstance().setEventListener(getInstance());
		AppStoreBilling.getInstance().addProductSource(EFSProductInventory.shared());
		AppStoreBilling.getInstance().addProductSource(SubscriptionInventory.getInstance());
		AppStoreBilling.getInstance().initialize(context);
		
		EFSDownloadManager.getInstance().initialize();
	    // Download events reach both this manager and the product inventory.
	    EFSDownloadManager.getInstance().setListeners(getInstance(), EFSProductInventory.shared());
		
	    // Both inventories also get inventory results from billing.
	    AppStoreBilling.getInstance().addInventoryCallback(EFSProductInventory.shared());
	    AppStoreBilling.getInstance().addInventoryCallback(SubscriptionInventory.getInstance());
	    
	    AppStoreBilling.getInstance().setUserManager(UserManager.getInstance());
	    
	    // Records the app-init analytics event at the end of setup.
	    EFSAnalyticsManager.addEventWithType(EFSAnalyticsEventType.EFSAnalyticsEventAppInit);
	    EFSClient.ensureInstance();
	    
	}
	
	public static void requestProducts()
    {
        EFSManager.logMessage("EFS:: requestProductsAndSubscriptions");
        // Clearing the flags first stops answers left over from an earlier round from triggering
        // the SKU details fetch or onInventoryReady too early.
        getInstance().resetProductFlags();
        getInstance().resetSkuFlags();
        EFSProductInventory.shared().refreshInventory();
        SubscriptionInventory.getInstance().refreshInventory();
    }
	
	public static boolean removeProductFromLibrary(String identifier)
	{
		return EFSProductInventory.shared().removeProductFromLibrary(identifier);
	}
	
	public static EFSProduct getLibraryProduct(String identifier)
	{
		return EFSProductInventory.shared().getProductFromLibraryForId(identifier);
	}
	
	public static EFSProduct[] getLibraryProducts()
	{
		return EFSProductInventory.shared().getLibraryProducts();
	}
	
	public static HashMap<String, EFSProduct> getLibraryProductsById()
	{
		return EFSProductInventory.shared().getLibraryProductsAsDictionary();
	}
	
	public static EFSProduct[] getEntitledProducts()
	{
		return EFSProductInventory.shared().getEntitledProducts();
	}
	
	public static String getAnalyticsId()
	{
		return UserManager.getInstance().getUid();
	}
	
	public static void fetchPreviewImages(String identifier, PreviewImagesListener listener, FailureListener failure_listener)
	{
		EFSClient.getInstance().fetchPreviewImages(identifier, listener, failure_listener);
	}
    
	public static String getStoragePath() 
	{
		// Joins the app's private files directory and the EFS folder. This needs the context set
		// by initialize.
		return EFSManager.getFilesDirectory() + EFSManager.getDefaultFolder();
	}
	
    public Context getContext() 
    {
        return context;
    }

    public static String getFilesDirectory() 
    {
        return getInstance().getContext().getFilesDir().getAbsolutePath();
    }
	
    public static String getDefaultFolder() 
    {
        return PathConstants.efsPath;
    }

    private void writeLog(String msg)
    {
    	// Messages are dropped until initialize has supplied a listener.
    	if (instance != null && listener != null)
    	{
	    	synchronized(instance)
	    	{
	    		// Null or empty messages are ignored.
	    		if (msg != null && msg.length() > 0)
	    		{
	    			Date date = new Date();
	    	    	// The listener gets the text with a timestamp in front, while Logcat gets the
	    	    	// plain message and only in debug mode.
	    	    	String logMsg = dateFormat.format(date) + ": " + msg;
	    	    	listener.onLog(logMsg);
	    	    	if (isDebugMode())
	    	    	{
	    	    		Log.d("EFS", msg);
	    	    	}
	    		}
	    	}
    	}
    }
    
    public static synchronized void logMessage(String msg)
	{
		getInstance().writeLog(msg);
	}

	public static String getAlert(Bundle data) 
	{
		// Returns the bundle's "alert" text only when the push handler doesn't take the
		// notification; otherwise it returns null.
		if (!PushNotificationHandler.handleRemoteNotification(data)) 
		{
			return data.getString("alert");
		}
		return null;
	}
	
	public static void buyProduct(String identifier, Activity activity) 
	{
		// Purchases go through the subscription inventory here, while purchaseInventoryProduct
		// uses the product inventory.
		SubscriptionInventory.getInstance().purchaseSubscription(identifier, activity);
	}
	
    public static void purchaseInventoryProduct(String identifier, Activity activity)
    {
    	EFSProductInventory.shared().purchaseProduct(identifier, activity);
    }
    
    public static boolean handleActivityResult(int requestCode, int responseCode, Intent data) 
    {
        return AppStoreBilling.getInstance().handleActivityResult(requestCode, responseCode, data);
    }
    
	public static void trackEvent(String deviceToken)
	{
		UserManager.getInstance().setDeviceToken(deviceToken);
	}
	
	public static boolean isInventoryLoaded()
	{
		// Reports the subscription state, not the products or inventory loaded flags.
		return SubscriptionInventory.getInstance().isSubscribed();
	}
	
	// Notifies the listener once both the user id and analytics are ready
	private boolean checkAndNotifyReady()
	{
		boolean isReady = false;
		// Whichever of onUidReceived or onAnalyticsReady sets the second flag fires onReady.
		if (inventoryReady && analyticsReady)
		{
			isReady = true;
			listener.onReady();
		}
		return isReady;
	}
	
	private void resetProductFlags()
	{
		productsLoaded = false;
		inventoryLoaded = false;
	}
	
	private void markProductsLoaded()
	{
		productsLoaded = true;
	}
	
	private void markInventoryLoaded()
	{
		inventoryLoaded = true;
	}
	
	private boolean areProductsAndInventoryLoaded()
	{
		return productsLoaded && inventoryLoaded;
	}
	
	private void notifyInventoryUpdated()
	{
		// Sends the products from the last fetch together with the current subscriptions.
		if (getInstance().areProductsAndInventoryLoaded())
		{
			listener.onInventoryReady(EFSProductInventory.shared().lastFetchedProducts(), SubscriptionInventory.getInstance().getSubscriptions());
		}
	}
	
	@Override
	public void onUidReceived(String uid)
	{
		getInstance().inventoryReady = true;
		getInstance().checkAndNotifyReady();
	}
	
	@Override
	public void onFailure(Error error)
	{
		listener.onInventoryError(error);
	}

	@Override
	public void onSubscriptionIdsLoaded(List<String> skus)
	{
		// For example, if the product inventory sends 3 SKUs and then this call adds 2, this
		// second answer finds both flags set and requests details for all 5.
		markSubscriptionSkusReceived(skus);
		fetchSkuDetailsIfReady();
	}
	
	@Override
	public void onSubscribedChanged(boolean isSubscribed)
	{
		listener.onStatusChanged(isSubscribed);
	}

	@Override
	public void onIntroEligibilityChanged(boolean isEligibleForIntro)
	{
		listener.onInventoryStatus(isEligibleForIntro);
	}

	@Override
	public void onError(Error error)
	{
		listener.onProductsError(error);
	}

	@Override
	public void onSubscriptionsLoaded(HashMap<String, Subscription> subs)
	{
		// The subs argument isn't used; the subscriptions are read again from
		// SubscriptionInventory when the event fires.
		getInstance().markInventoryLoaded();
		getInstance().notifyInventoryUpdated();
	}

	@Override
	public void onPurchaseCompleted(String productId)
	{
		listener.onProductAvailable(productId);
	}

	/**
	 * A billing failure reaches the listener as onSkuError, while productPurchaseFailedForId uses
	 * onPurchaseFailed.
	 */
	@Override
	public void onPurchaseFailed(String productId, Error error)
	{
		listener.onSkuError(productId, error);
	}
	
	private void resetSkuFlags()
	{
		googleSkusReceived = false;
		subscriptionSkusReceived = false;
		// Assigns a new list, so SKUs from the previous round are dropped.
		skuList = new ArrayList<String>();
	}
	
	private void markGoogleSkusReceived(List<String> skus)
	{
		googleSkusReceived = true;
		if (skus != null)
		{
			skuList.addAll(skus);
		}
	}
	
	private void markSubscriptionSkusReceived(List<String> skus)
	{
		subscriptionSkusReceived = true;
		if (skus != null)
		{
			skuList.addAll(skus);
		}
	}
	
	private boolean areSkusReceived()
	{
		return googleSkusReceived && subscriptionSkusReceived;
	}
	
	// Once both SKU lists have arrived, fetches their details or reports an empty result
	private void fetchSkuDetailsIfReady()
	{
		if (getInstance().areSkusReceived())
		{
			// When neither source has any SKU, the Google lookup is skipped and the completion
			// methods of both inventories are called directly.
			if (skuList.size() > 0)
			{
				EFSManager.logMessage("Received all product and subscription SKUs, fetching details from Google...");
				AppStoreBilling.getInstance().fetchSkuDetails(skuList);
			}
			else
			{
				EFSProductInventory.shared().requestProductsSuccess();
				SubscriptionInventory.getInstance().notifySubscriptionsLoaded();
			}
		}
	}
	
	@Override
	public void requestProductsFromGoogle(List<String> skus)
	{
		markGoogleSkusReceived(skus);
		fetchSkuDetailsIfReady();
	}
	
	@Override
	public void requestProductsError(Error error)
	{
		listener.onProductsError(error);
	}
	
	@Override
	public void requestProductsSuccess(HashMap<String, EFSProduct> purchasedProducts)
	{
		getInstance().markProductsLoaded();
		getInstance().notifyInventoryUpdated();
	}


	@Override
	public void productsUpdated(EFSProduct[] new_products){
		listener.onProductsChanged(new_products);
	}
	
	@Override
	public void productPurchaseFailedForId(String identifier, Error error){
		listener.onPurchaseFailed(identifier, error);
	}
	
	@Override
	public void productPurchaseFailedNotEnoughFreeSpace(String message){
		listener.onInsufficientSpace(message);
	}
	
	@Override
	public void productDownloadStartedForId(String identifier, EFSDownload download){
		// Tells the listener that the purchase started, then that its download started.
		listener.onPurchaseStarted(identifier);
		listener.onDownloadStarted(download);
	}
  
	@Override
	public void productUnzippingCompleted(EFSDownload download){
		listener.onUnzipCompleted(download);
	}
  
	@Override
	public void productUnzippingFailed(EFSDownload download, Error error){
		listener.onUnzipFailed(download, error);
	}
	
    @Override
    public void onAnalyticsReady() 
    {
        getInstance().analyticsReady = true;
        // Analytics are sent only when this call is the one that completes readiness. If the user
        // id arrives last, onReady still fires but nothing is sent here.
        if (getInstance().checkAndNotifyReady())
        {
        	EFSAnalyticsManager.shared().sendAnalytics();
        }
    }
    
    @Override
    public void onDownloadComplete(EFSDownload download) 
    {
    	listener.onDownloadFinished(download);
    }
        
    @Override
    public void onDownloadFailed(EFSDownload download, Error error)
    {
    	listener.onDownloadFailed(download, error);
    }
    
     /**
      * A resumed download is reported as onDownloadCompleted, while onDownloadComplete maps to
      * onDownloadFinished.
      */
     @Override
     public void onDownloadResumed(EFSDownload download) 
     {
    	 listener.onDownloadCompleted(download);
     }

     @Override
     public void onLoginSucceeded() 
     {
    	 listener.onCredentialsValid();
    	 // After a login, the products and subscriptions are requested again.
    	 requestProducts();
     }

     @Override
     public void onLoginInvalidCredentials() 
     {
    	listener.onCredentialsInvalid();
     }

     @Override
     public void onLogoutSucceeded() 
     {
    	 listener.onRefreshed();
    	 // After a logout, the listener hears onRefreshed and the products are requested again.
    	 requestProducts();
     }

     @Override
     public void onLoginError(Error error) 
     {
         listener.onSubscriptionError(error);
     }
     
     @Override
     public void onLogoutError(Error error) 
     {
    	 listener.onRefreshError(error);
     }

     @Override
     public void thirdPartyInventoryCredentialsValid() 
     {
    	listener.onCredentialsValid(); 
     }

     @Override
     public void thirdPartyInventoryCredentialsInvalid() 
     {
    	 listener.onCredentialsInvalid();
     }
     
     @Override
     public void thirdPartyInventorySubscriptionError(Error error) 
     {
         listener.onSubscriptionError(error);
     }

     @Override
     public void voucherCodeValid(String voucher_code, EFSProduct [] new_products)
     {
    	 listener.onVoucherValid(voucher_code, new_products);
     }
      
     @Override
     public void voucherCodeInvalid(String voucher_code, Error error)
     {
    	listener.onVoucherInvalid(voucher_code, error);
     }

}
