/*
 * Talks to the EFS HTTP server through a lazily created singleton that holds the app key, secret
 * key, API base URL and CDN base URL. Each public request method checks its inputs, posts form
 * parameters to the base URL plus an endpoint name, and hands the asynchronous response to a
 * callback object built with the caller's listeners. Requests that need the current user's uid
 * from UserManager call the FailureListener at once, without any network call, when it is missing.
 * All requests share one static AsyncHttpClient, which gets a three-thread pool when the singleton
 * is first made. The static helpers below turn response JSON into products, subscriptions, status
 * flags, error objects and preview image lists, reading status and payload from the "data" object.
 * Most missing or mistyped fields fall back to null, zero or empty arrays rather than throwing.
 */
package com.jalnetro.efs.serverinterface;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.vending.billing.util.Purchase;
import com.jalnetro.efs.analytics.EFSAnalyticsEvent;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.inventory.subscription.Subscription;
import com.jalnetro.efs.serverinterface.listener.AnonymousUserListener;
import com.jalnetro.efs.serverinterface.listener.DeviceTokenListener;
import com.jalnetro.efs.serverinterface.listener.EntitledProductListener;
import com.jalnetro.efs.serverinterface.listener.EntitlementListener;
import com.jalnetro.efs.serverinterface.listener.EventsLoggedListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.FreeProductListener;
import com.jalnetro.efs.serverinterface.listener.PreviewImagesListener;
import com.jalnetro.efs.serverinterface.listener.ProductListListener;
import com.jalnetro.efs.serverinterface.listener.ProgressTicketListener;
import com.jalnetro.efs.serverinterface.listener.PurchasedSubscriptionListener;
import com.jalnetro.efs.serverinterface.listener.SubscriptionListListener;
import com.jalnetro.efs.serverinterface.listener.ThirdPartySubscriptionListener;
import com.jalnetro.efs.serverinterface.listener.VoucherCodeListener;
import com.jalnetro.efs.user.UserManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class EFSClient {

	/*
	 * Static sharedInstance section...
	 */
	private static EFSClient instance = null;
	/**
	 * The static client is shared by every request method in this class; its thread pool is
	 * replaced only once, in ensureInstance.
	 */
	private static AsyncHttpClient requestClient = new AsyncHttpClient() {
		// Each request gets its own context on top of the shared one, so concurrent requests don't
		// read each other's connection.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext built with a parent keeps attributes set during this request in
			// the child, while lookups the child lacks fall back to the shared context.
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	// singleton: can't be directly instantiated
	private EFSClient(String appKey, String secretKey, String urlString, String cdnUrlString) {
		super();
		Log.d("EFS", "Created EFSClient singleton");
		// Keys and URLs are stored as given; ensureInstance has already passed the URLs through
		// withTrailingSlash, which buildUrl and getPreviewUrl depend on.
		this.appKey = appKey;
		this.secretKey = secretKey;
		this.apiUrl = urlString;
		this.cdnUrl = cdnUrlString;
	}

	/**
	 * Creates the singleton only if none exists, so whichever branch runs first wins: an instance
	 * made in test mode keeps its empty keys and URLs even if EFSManager becomes available later.
	 * Being synchronized on the class, two threads cannot both build an instance.
	 */
	public static synchronized void ensureInstance() {
		if (instance == null) {
			// Read from config if available
			if (EFSManager.getInstance() != null) {
				String appKey = EFSManager.getInstance().getAppKey();
				String secretKey = EFSManager.getInstance().getSecretKey();
				// The trailing slash added here lets buildUrl append endpoint names directly, e.g.
				// a server address "x/api" becomes "x/api/".
				String urlString = EFSClient.withTrailingSlash(EFSManager.getInstance().getServerAddress());
				String cdnUrlString = EFSClient.withTrailingSlash(EFSManager.getInstance().getCdnServerAddress());
				instance = new EFSClient(appKey, secretKey, urlString, cdnUrlString);
			}
			// No config found - fall back to test mode
			else {
				EFSManager.logMessage("WARNING, NO CONFIG FOUND - FALLING BACK TO TEST MODE");
				// With empty URLs, buildUrl yields bare endpoint paths such as "login/", and
				// getPreviewUrl yields "previews/p1.json" for id "p1".
				instance = new EFSClient("", "", "", "");
			}

			// Create thread pool for request client
			EFSClient.requestClient.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(3));
		}
	}

	
	/**
	 * The nested ensureInstance call reenters the same class lock, so the null check and the
	 * creation happen as one step.
	 */
	public static synchronized EFSClient getInstance() {
		if (instance == null) {
			ensureInstance();
		}
		return instance;
	}
	/*************************************/

	private String appKey = null;
	private String secretKey = null;
	private String apiUrl = null;
	private String cdnUrl = null;

	
	public String getAppKey() {
		return appKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getCdnUrl() {
		return cdnUrl;
	}

	
	/*
	 * Listener EFS api methods
	 */

	public void createAnonymousUser(AnonymousUserListener userListener, FailureListener failureListener) {
		EFSManager.logMessage("createAnonymousUser");

		// Unlike the other requests, this one needs no uid; it identifies the app by its key pair
		// and the platform name.
		RequestParams params = new RequestParams();

		params.put("appKey", getAppKey());
		params.put("secretKey", getSecretKey());
		params.put("platform", EFSManager.getInstance().getPlatformName());

		String urlString = buildUrl("createAnonymousUser");
		
		// post returns at once; the response is delivered later to the callback, which was given
		// both listeners.
		requestClient.post(urlString, params, new AnonymousUserCallback(this, userListener, failureListener));

	}

	public void getProductList(ProductListListener productListener, FailureListener failureListener) {
		EFSManager.logMessage("getProductList");

		String uid = UserManager.getInstance().getUid();
		// With a null or empty uid nothing is sent and the failure listener is called
		// synchronously, before this method returns; the same check guards the requests below.
		if (uid != null && uid.length() > 0) {
			String urlString = buildUrl("getProductList");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			requestClient.post(urlString, params, new ProductListCallback(this, productListener, failureListener));
		} else {
			reportMissingUid(failureListener);
		}
	}

	public void getPurchasedProductList(EntitlementListener entitlementListener, FailureListener failureListener) {
		EFSManager.logMessage("getPurchasedProductList");

		String uid = UserManager.getInstance().getUid();
		if (uid != null && uid.length() > 0) {
			String urlString = buildUrl("getPurchasedProductList");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			requestClient.post(urlString, params, new PurchasedProductListCallback(this, entitlementListener, failureListener));
		} else {
			reportMissingUid(failureListener);
		}
	}

	/**
	 * Passes the sku and receipt of the purchase to the EFS server.
	 */
	public void getPurchasedProduct(Purchase purchase, ProgressTicketListener ticketListener, FailureListener failureListener) {
		// The sku goes out as the product id and the purchase's original JSON as the receipt.
		getPurchasedProduct(purchase.getSku(), purchase.getOriginalJson(), ticketListener, failureListener);
	}

	public void getPurchasedProduct(String productID, String receiptValue, ProgressTicketListener ticketListener, FailureListener failureListener) {
		EFSManager.logMessage("getPurchasedProduct");

		String uid = UserManager.getInstance().getUid();
		if (uid != null && uid.length() > 0) {
			String urlString = buildUrl("getPurchasedProduct");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("receipt", receiptValue);
			params.put("sku", productID);
			requestClient.post(urlString, params, new PurchasedProductCallback(this, ticketListener, failureListener));
		} else {
			reportMissingUid(failureListener);
		}
	}

	/**
	 * Pending means data.status is the integer -1; a body that is not valid JSON also gives false.
	 */
	public static boolean isPendingResponse(String responseString) {
		boolean isPending = false;
		try {
			isPending = EFSClient.isPendingStatus(new JSONObject(responseString));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isPending;
	}

	/**
	 * True only when data.status is 1 or true, as decided by isSuccessStatus; a body that is not
	 * valid JSON gives false.
	 */
	public static boolean isSuccessResponse(String responseString) {
		boolean isSuccess = false;
		try {
			isSuccess = EFSClient.isSuccessStatus(new JSONObject(responseString));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * Returns null, not an empty array, when the body is not JSON, has no data object, lacks
	 * "products", or holds a malformed products array; otherwise an array, possibly empty, in
	 * which every product is marked as purchased.
	 */
	public static EFSProduct[] parseProductsResponse(String responseString) {
		EFSProduct[] products = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseString);
			JSONObject dataObject = EFSClient.extractData(jsonObject);
			if (dataObject != null && dataObject.has("products")) {
				products = EFSClient.parseProductArray(dataObject, "products", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return products;
	}

	/**
	 * Builds the Error message from the errors object inside the data section when one exists,
	 * otherwise from the whole response text; a body whose data has no errors key yields an Error
	 * carrying the full body. A body that is not JSON yields null.
	 */
	public static Error parseError(String responseString) {
		Error error = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseString);
			JSONObject errorObj = EFSClient.getErrorObject(EFSClient.extractData(jsonObject));
			String errorString = null;
			errorString = (errorObj != null) ? errorObj.toString() : responseString;
			error = new Error(errorString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error;
	}

	public void getEntitledProduct(EFSProduct product, EntitledProductListener entitledProductListener, FailureListener failureListener) {
		EFSManager.logMessage("getEntitledProduct:" + product);

		String uid = UserManager.getInstance().getUid();
		if (uid != null && uid.length() > 0 && product != null && product.getProductSku() != null) {
			String urlString = buildUrl("getEntitledProduct");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("sku", product.getProductSku());
			requestClient.post(urlString, params, new EntitledProductCallback(this, entitledProductListener, failureListener));

		} else {

			// The uid is checked first: a missing uid reports the missing-uid error even when the
			// product is also invalid, and only a valid uid with a null product or null sku gives
			// "Invalid product".
			if (uid != null && uid.length() != 0) {
				failureListener.failedWithError(new Error("Invalid product"));
			} else {
				reportMissingUid(failureListener);
			}
		}
	}

	public void getSubscriptionList(SubscriptionListListener subscriptionListListener, FailureListener failureListener) {
		EFSManager.logMessage("getSubscriptionList");

		String uid = UserManager.getInstance().getUid();
		if (uid != null && uid.length() > 0) {
			String urlString = buildUrl("getSubscriptionList");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			requestClient.post(urlString, params, new SubscriptionListCallback(this, subscriptionListListener, failureListener));
		} else {
			reportMissingUid(failureListener);
		}
	}

	public void validatePurchasedSubscription(Purchase subscription, PurchasedSubscriptionListener purchasedSubscriptionListener, FailureListener failureListener) {
		// subscription must not be null, because its sku is read for logging before any other
		// check.
		EFSManager.logMessage("validatePurchasedSubscription : " + subscription.getSku());

		String uid = UserManager.getInstance().getUid();
		if (uid != null && uid.length() > 0) {
			String urlString = buildUrl("validatePurchasedSubscription");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("receipt", subscription.getOriginalJson());
			params.put("sku", subscription.getSku());
			requestClient.post(urlString, params, new PurchasedSubscriptionCallback(this, purchasedSubscriptionListener, failureListener));
		} else {
			reportMissingUid(failureListener);
		}
	}

	public void getFreeProduct(EFSProduct product, FreeProductListener freeProductListener, FailureListener failureListener) {
		EFSManager.logMessage("getFreeProduct : " + (product != null ? product.getProductSku() : null));

		String uid = UserManager.getInstance().getUid();
		if (product != null && product.getProductSku() != null && uid != null && uid.length() > 0) {
			String urlString = buildUrl("getFreeProduct");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("sku", product.getProductSku());
			requestClient.post(urlString, params, new FreeProductCallback(this, freeProductListener, failureListener));
		} else {

			// Same ordering as getEntitledProduct: a uid problem takes precedence over an invalid
			// product.
			if (uid != null && uid.length() != 0) {
				failureListener.failedWithError(new Error("Product was invalid"));
			} else {
				reportMissingUid(failureListener);
			}
		}
	}

	public void saveDeviceToken(String newDeviceToken, DeviceTokenListener deviceTokenListener, FailureListener failureListener) {
		EFSManager.logMessage("saveDeviceToken");

		// The token is checked before the uid, so an empty token reports its own error even when
		// no uid exists. Like createAnonymousUser, this request also carries the app key pair.
		if (newDeviceToken != null && newDeviceToken.length() > 0) {
			String uid = UserManager.getInstance().getUid();
			if (uid != null && uid.length() > 0) {
				String urlString = buildUrl("saveDeviceToken");
				RequestParams params = new RequestParams();
				params.put("appKey", getAppKey());
				params.put("secretKey", getSecretKey());
				params.put("uid", uid);
				params.put("deviceToken", newDeviceToken);
				requestClient.post(urlString, params, new SaveDeviceTokenCallback(this, deviceTokenListener, failureListener));
			} else {
				reportMissingUid(failureListener);
			}
		} else {
			failureListener.failedWithError(new Error("New device token was invalid"));
		}
	}

	public void logEvent(Set<EFSAnalyticsEvent> loggingEvents, EventsLoggedListener eventsLoggedListener, FailureListener failureListener) {
		EFSManager.logMessage("logEvent");

		String uid = UserManager.getInstance().getUid();
		if (loggingEvents != null && loggingEvents.size() > 0 && uid != null && uid.length() > 0) {
			// Each event becomes a map through toDictionary, and Gson serialises the list into one
			// JSON array string sent as the single "events" parameter; a set of two events gives a
			// two-element array in the set's iteration order.
			ArrayList<Map<String, Object>> loggingEventsList = new ArrayList<Map<String, Object>>(loggingEvents.size());
			for (EFSAnalyticsEvent loggingEvent : loggingEvents) {
				loggingEventsList.add(loggingEvent.toDictionary());
			}
			Gson gson = new Gson();
			String jsonLoggingEvents = gson.toJson(loggingEventsList);
			String urlString = buildUrl("logEvent");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("events", jsonLoggingEvents);
			requestClient.post(urlString, params, new LogEventCallback(this, eventsLoggedListener, failureListener));
		} else {

			// A null or empty event set with a valid uid gives the queue error; without a uid the
			// uid error wins.
			if (uid != null && uid.length() != 0) {
				failureListener.failedWithError(new Error("No logging events in queue"));
			} else {
				reportMissingUid(failureListener);
			}
		}
	}

	public void login(String identifier, String password, ThirdPartySubscriptionListener thirdPartySubscriptionListener, FailureListener failureListener) {
		EFSManager.logMessage("login");

		String uid = UserManager.getInstance().getUid();
		if (uid != null && uid.length() > 0 && identifier != null && identifier.length() > 0) {
			// Credentials travel as one JSON object string in api_params; the password key is left
			// out when password is null but an empty password is still sent, e.g. identifier "a"
			// with a null password gives {"identifier":"a"}.
			Map<String, String> apiParams = new HashMap<String, String>(2);
			apiParams.put("identifier", identifier);
			if (password != null) {
				apiParams.put("password", password);
			}
			Gson gson = new Gson();
			String jsonApiParams = gson.toJson(apiParams);
			if (EFSManager.getInstance().isDebugMode()) {
				// The credentials JSON holds the password, so only the identifier is logged
				EFSManager.logMessage("Login identifier is: " + identifier);
			}
			String urlString = buildUrl("login");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("api_params", jsonApiParams);
			requestClient.post(urlString, params, new LoginCallback(this, thirdPartySubscriptionListener, failureListener));
		} else {

			// Reached with a valid uid only when the identifier is null or empty.
			if (uid != null && uid.length() != 0) {
				failureListener.failedWithError(new Error("Invalid user identifier provided"));
			} else {
				reportMissingUid(failureListener);
			}
		}
	}

	public void validateVoucherCode(String voucherCode, VoucherCodeListener voucherCodeListener, FailureListener failureListener) {
		EFSManager.logMessage("validateVoucherCode");

		String uid = UserManager.getInstance().getUid();
		if (uid != null && uid.length() > 0 && voucherCode != null && voucherCode.length() > 0) {
			String urlString = buildUrl("validateVoucherCode");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("voucher", voucherCode);
			// The voucher code itself is also handed to the callback, alongside the listeners.
			requestClient.post(urlString, params, new VoucherCodeCallback(this, voucherCodeListener, voucherCode, failureListener));
		} else {

			// Here the voucher code decides the error: a missing code always reports "No voucher
			// code provided." even if the uid is missing too, and a present code can only have
			// failed on the uid.
			if (voucherCode != null && voucherCode.length() != 0) {
				reportMissingUid(failureListener);
			} else {
				failureListener.failedWithError(new Error("No voucher code provided."));
			}
		}
	}
	
	public void fetchPreviewImages(String productID, PreviewImagesListener previewImagesListener, FailureListener failureListener) {
		EFSManager.logMessage("fetchPreviewImagesForProduct: " + productID);
		
		// Fetched from the CDN rather than the API server, with a GET and no parameters, so no uid
		// is needed; getPreviewUrl reads the CDN URL through getInstance.
		String urlString = getPreviewUrl(productID);
		
		RequestParams params = null;
		requestClient.get(urlString, params, new PreviewImagesCallback(this, productID, previewImagesListener, failureListener));

	}
	
	/**
	 * Shared failure path for the uid checks; it calls the listener on the caller's thread, so
	 * failureListener must not be null.
	 */
	private static void reportMissingUid(FailureListener failureListener) {
		EFSManager.logMessage("No UID found");
		failureListener.failedWithError(new Error("Error: no UID found"));
	}

	/**
	 * Appends the endpoint name and a slash to the API base, e.g. base "x/api/" and path "login"
	 * give "x/api/login/".
	 */
	private String buildUrl(String path) {
		// We ensure server address always ends in "/" when reading config data,
		// so no need to check here
		String urlString = getApiUrl() + path + "/";
		return urlString;
	}

	/**
	 * Only builds the address of the getDownloadUrl endpoint; no request is made.
	 */
	public String getDownloadUrl() {
		return buildUrl("getDownloadUrl");
	}
	
	/*
	 * Static helper methods...
	 */
	
	public static JSONObject extractData(JSONObject rootDict) {
		// Pull out data section
		Object dataDict = null;
		// Returns the object under "data", or null when the root is null, the key is missing (get
		// throws and is ignored) or the value is an array, string or other non-object.
		if (rootDict != null) {
			try {
				dataDict = rootDict.get("data");
			} catch (JSONException e) {
			}
			if (dataDict != null && dataDict instanceof JSONObject) {
				return (JSONObject) dataDict;
			} else if (dataDict == null) {
				EFSManager.logMessage("Data dictionary was nil");
			} else {
				EFSManager.logMessage("Data was not a dictionary: " + dataDict);
			}
		}

		return null;
	}

	/**
	 * Products from "product_list" are marked not purchased and those from
	 * "purchased_product_list" purchased; both give an empty array when the key is absent.
	 */
	public static EFSProduct[] parseProductList(JSONObject dataDict) throws JSONException {
		return parseProductArray(dataDict, "product_list", false);
	}

	public static EFSProduct[] parsePurchasedProductList(JSONObject dataDict) throws JSONException {
		return parseProductArray(dataDict, "purchased_product_list", true);
	}
	
	private static EFSProduct[] parseProductArray(JSONObject dataDict, String arrayFieldName, boolean isPurchasedList) throws JSONException {
		ArrayList<EFSProduct> products = new ArrayList<EFSProduct>();
		// Products keep the response order. An element that is not a JSON object, or a field that
		// is not an array, throws JSONException to the caller.
		if (dataDict != null && dataDict.has(arrayFieldName)) {
			JSONArray productList = dataDict.getJSONArray(arrayFieldName);
			for (int i = 0; i < productList.length(); i++) {
				JSONObject productDict = productList.getJSONObject(i);
				EFSManager.logMessage("Product: " + productDict);
				// parseProduct returns null only when rendition_version is missing or not an
				// integer, since the other fields fall back to defaults.
				EFSProduct product = parseProduct(productDict);
				// A product that cannot be parsed is left out of the list.
				if (product == null) {
					continue;
				}
				// The purchased flag comes only from which list the product sits in, not from the
				// product JSON.
				product.setProductPurchased(isPurchasedList);
				EFSManager.logMessage("Product object: " + productDict);
				products.add(product);
			}
		}
		return products.toArray(new EFSProduct[products.size()]);
	}

	public static EFSProduct parseProduct(JSONObject productDict) {

        EFSProduct newProduct = null;
        String title = null;
        
        try {
            title = getStringField(productDict, "product_title");
            String sku = getStringField(productDict, "sku");
            // free_download is true for any positive integer; a missing or non-numeric value reads
            // as 0 and so false.
            boolean freeDownload = getIntField(productDict, "free_download") > 0;
            String description = getStringField(productDict, "description");
            String publishOn = getStringField(productDict, "publish_on");
            Date publishDate = null;
            if (publishOn != null && publishOn.length() > 0) {
                // The pattern has no zone, so the text is read in the default time zone; a parse
                // failure leaves publishDate null and the product is still built.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                try {
					publishDate = format.parse(publishOn);
				} catch (ParseException e) {
					EFSManager.logMessage("EFSClient: Failed to parse date: \"" + publishOn + "\" with error: " + e);
					e.printStackTrace();
				}
                EFSManager.logMessage("Publish date: " + publishDate);
            }
            // The only field read without a fallback: a missing or non-integer value jumps to the
            // outer catch and makes the whole product null.
            int renditionVersion = productDict.getInt("rendition_version");
            String fileName = getStringField(productDict, "file_name");
            double fileSize = getDoubleField(productDict, "file_size");
            String fileSum = getStringField(productDict, "file_checksum");
            String efsUrl = getStringField(productDict, "download_url");
            String downloadUrl = getStringField(productDict, "secure_download_url");
            // Records when this parse ran, not a value from the server.
            Date lastUpdated = new Date();
            String coverUrl = null;
            String heroUrl = null;
            // Starts as an empty array so products without preview images never carry null here.
            String previewUrls[] = new String[0];
            
            if (productDict.has("images")) {
                try {
					JSONObject imageDict = productDict.getJSONObject("images");
					
					// First get cover url
					if (imageDict.has("cover")) {
						JSONArray coverDictionaries = imageDict.getJSONArray("cover");
						if (coverDictionaries != null && coverDictionaries.length() > 0) {
							// Only the first entry is kept, for cover and hero alike; in a cover
							// array of two URLs the second is ignored.
							coverUrl = coverDictionaries.getString(0);
						}
					}
	                
					// Get hero url
					if (imageDict.has("hero")) {
						JSONArray heroDictionaries = imageDict.getJSONArray("hero");
						if (heroDictionaries != null && heroDictionaries.length() > 0) {
							heroUrl = heroDictionaries.getString(0);
						}
					}
					
					// Get preview urls
					if (imageDict.has("preview")) {
						JSONArray previewDictionaries = imageDict.getJSONArray("preview");
						if (previewDictionaries != null && previewDictionaries.length() > 0) {
							previewUrls = new String[previewDictionaries.length()];
							for (int i=0;i<previewDictionaries.length();i++) {
								previewUrls[i] = previewDictionaries.getString(i);
							}
						}
					}
					
				} catch (JSONException e) {
					// An image error keeps whatever image URLs were read before it, and the
					// product is still created.
					EFSManager.logMessage("EFSClient: Failed to parse image from JSON: \"" + productDict + "\" with error: " + e);
				}
            }

            newProduct = new EFSProduct(title, sku, freeDownload, description, publishDate, renditionVersion, fileName, fileSize, fileSum, efsUrl,
                    downloadUrl, lastUpdated, coverUrl, heroUrl, previewUrls);

        } catch (JSONException e) {
            EFSManager.logMessage("EFSClient: Failed to parse product from JSON: \"" + productDict + "\" with error: " + e);
        }
	    return newProduct;
	}
	
	public static Subscription[] parseSubscriptionList(JSONObject dataDict) throws JSONException {
		ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
		// Entries that parseSubscription rejects are skipped, so the result can be shorter than
		// subscription_list.
		if (dataDict != null && dataDict.has("subscription_list")) {
			JSONArray subscriptionList = dataDict.getJSONArray("subscription_list");
			for (int i = 0; i < subscriptionList.length(); i++) {
				JSONObject subscriptionDict = subscriptionList.getJSONObject(i);
				EFSManager.logMessage("Subscription: " + subscriptionDict);
				Subscription subscription = parseSubscription(subscriptionDict);
				if (subscription != null) {
					subscriptions.add(subscription);
				}
			}
		}

		return subscriptions.toArray(new Subscription[subscriptions.size()]);
	}

	public static Subscription parseSubscription(JSONObject subscriptionDict) {

		String title = getStringField(subscriptionDict, "platform_subscription_name");
		String sku = getStringField(subscriptionDict, "sku");
		String termLength = getStringField(subscriptionDict, "term_length");
		String durationLength = getStringField(subscriptionDict, "duration_length");
		String durationType = getStringField(subscriptionDict, "duration_type");
		Subscription newSubscription = null;
		// A subscription needs a non-empty sku, duration_length and duration_type; title and
		// term_length may be null.
		if (sku != null && sku.length() > 0 && durationLength != null && durationLength.length() > 0 && durationType != null && durationType.length() > 0) {
			newSubscription = new Subscription(title, sku, termLength, durationLength, durationType);
		}
		return newSubscription;
	}

	public static boolean isActiveSubscriber(JSONObject dataDict) {
		// A missing or non-integer active_subscriber reads as 0, so not a subscriber; any positive
		// value counts as active.
		int subscriberStatus = getIntField(dataDict, "active_subscriber");
		return subscriberStatus > 0;
	}

	public static String getSubscriptionEndDate(JSONObject dataDict) {
		// The server's raw string, or null when absent; no date parsing happens here.
		String subscriptionEndDate = getStringField(dataDict, "subscription_end_date");
		return subscriptionEndDate;
	}

	public static String getServerDateTime(JSONObject dataDict) {
		// Raw server_datetime string, or null when absent.
		return getStringField(dataDict, "server_datetime");
	}

	public static boolean isPurchasedProduct(EFSProduct product) {

		boolean isPurchased = false;

		// Decided by the download URL alone: true when its last path segment is exactly
		// "getPurchasedProduct". The product must not be null.
		if (product.getProductDownloadUrl() != null && product.getProductDownloadUrl().length() > 0) {
			Uri downloadUri = Uri.parse(product.getProductDownloadUrl());
			String lastPathSegment = downloadUri.getLastPathSegment();
			if (lastPathSegment.equals("getPurchasedProduct")) {
				isPurchased = true;
			}
		}
		return isPurchased;
	}

	/**
	 * Expects a JSON object keyed by platform name whose values are arrays of image URLs; invalid
	 * JSON or a missing platform key gives an empty array, never null.
	 */
	public static String[] parsePreviewImages(String platformName, String responseBody) {
		JSONObject previewJSON = null;
		ArrayList<String> previewUrls = new ArrayList<String>();
		
		try {
			previewJSON = new JSONObject(responseBody);
		} catch (JSONException e) {
			EFSManager.logMessage("getPreviewImagesForPlatform: Error parsing JSON: " + e);
			e.printStackTrace();
		}
		
		if (previewJSON != null) {
			if (previewJSON.has(platformName)) {
				try {
					JSONArray previewJSONArray = previewJSON.getJSONArray(platformName);
					for (int imageIndex=0;imageIndex<previewJSONArray.length();imageIndex++) {
						previewUrls.add(previewJSONArray.getString(imageIndex));
					}
				} catch (JSONException e) {
					// URLs read before the failing element are kept in the result.
					EFSManager.logMessage("getPreviewImagesForPlatform: Error parsing JSON for platform " + platformName + " : " + e);
					e.printStackTrace();
				}
			}
		}
		return previewUrls.toArray(new String[previewUrls.size()]);
	}
	
	/*
	 * JSON field handling methods...
	 */
	
	private static String getStringField(JSONObject jsonObject, String fieldKey) {
		// A missing key gives null instead of throwing, which lets the parse helpers treat absent
		// fields as optional.
		String field = null;
		try {
			field = jsonObject.getString(fieldKey);
		} catch (JSONException e) {
		}
		return field;
	}

	private static int getIntField(JSONObject jsonObject, String fieldKey) {
		// Absent or non-numeric fields read as 0.
		int field = 0;
		try {
			field = jsonObject.getInt(fieldKey);
		} catch (JSONException e) {
		}
		return field;
	}

    private static double getDoubleField(JSONObject jsonObject, String fieldKey) {
        // Absent or non-numeric fields read as 0, e.g. a product without file_size gets size 0.
        double field = 0;
        try {
            field = jsonObject.getDouble(fieldKey);
        } catch (JSONException e) {
        }
        return field;
    }

	/**
	 * Response types
	 */

	public static boolean isSuccessStatus(JSONObject rootDict) {
        // A status of integer 1 or boolean true is success; any other integer, false, or a missing
        // status or data object is failure.
        JSONObject dataObj = extractData(rootDict);
        
        if (dataObj == null) {
            return false;
        }
        if (dataObj.has("status")){
            boolean isIntegerStatus = false;
            boolean success = false;
            boolean succeeded = false;
            
            // The status may be sent either as an int or as a boolean
            try
            {
            	// getInt throws on a boolean value, which is how the code falls through to the
            	// boolean read below; an integer such as 0 or -1 stops here with success false.
            	success = dataObj.getInt("status") == 1;
                succeeded = true;
            	isIntegerStatus = true;
            }
            catch(JSONException e ) { }
            
            if(!isIntegerStatus) {
            	try {
	            	success = dataObj.getBoolean("status");
	            	succeeded = true;
            	} catch (JSONException e) { }
            }
            if (!succeeded){
                // Reached when status is neither an int nor a boolean, e.g. a nested object; the
                // result is then false.
                EFSManager.logMessage("Failed to parse status - it's not a boolean or an int, it's \"" + dataObj + "\"");
            }
            if (success){
                EFSManager.logMessage("Got 'success' status");
            }
            return success;
        }
        EFSManager.logMessage("No status found");
        return false;
    }
	
	public static boolean isPendingStatus(JSONObject rootDict) {
        JSONObject dataObj = extractData(rootDict);
        int status = 0;
        
        if (dataObj == null) {
        	return false;
        }
        if (dataObj.has("status")){
            try {
                // A boolean or non-numeric status leaves status at 0, so it is not pending.
                status = dataObj.getInt("status");
            } catch (JSONException e) {
                EFSManager.logMessage("Failed to parse status");
            }
            if (status == -1){
                // Got 'pending' status
                EFSManager.logMessage("Got 'pending' status");
                return true;
            }
        }else {
            // No status found
            EFSManager.logMessage("No status found");
        }
        return false;
    
    }
	
	/**
	 * Reads "errors" from whatever object it is given: parseError passes the data section, while
	 * getUserRole passes the response root. Returns null when the key is absent or its value is
	 * not an object.
	 */
	public static JSONObject getErrorObject(JSONObject rootDict) {

		JSONObject authError = null;
		if (rootDict != null && rootDict.has("errors")) {
			try {
				authError = rootDict.getJSONObject("errors");
			} catch (JSONException e) {
				EFSManager.logMessage("JSON did not contain an error dictionary");
			}
		} else {
			EFSManager.logMessage("No JSON returned");
		}

		return authError;
	}
	
	public static void handleAuthError(JSONObject rootDict) {
		Error error = null;
		if (rootDict != null) {
			// Acts only when the given object has a top-level "AUT002" key, then reports the whole
			// object as an Error to UserManager; any other input is ignored.
			if (rootDict.has("AUT002")) {
                error = new Error(rootDict.toString());
                UserManager um = UserManager.getInstance();
                um.reportError(error);
            }
		}
	}
	
    public static String withTrailingSlash(String urlString) {
        // Appends "/" unless the string already ends with one; strings of length 0 or 1 come back
        // unchanged, e.g. "x/api" becomes "x/api/" but "x" stays "x". urlString must not be null.
        if (urlString.length() > 1 && !urlString.substring(urlString.length() - 1).equals("/")) {
            urlString = urlString + "/";
        }
        return urlString;
    }

    public static String getPreviewUrl(String productID) {
		// Builds the CDN address of a product's preview list, e.g. id "p1" gives the CDN URL plus
		// "previews/p1.json"; this relies on the CDN URL ending in "/".
		return EFSClient.getInstance().getCdnUrl().concat("previews/").concat(productID).concat(".json");    	
	}

    public static boolean isTpaUser(String authErrorResponse) {
    	// Compares the first key of the response's errors object with a fixed role code; the
    	// "unknown" fallback from getUserRole never matches, so invalid input gives false.
    	String userRole = EFSClient.getUserRole(authErrorResponse);
    	return userRole.equals("TPAUSR001");
	}

	public static String getUserRole(String authErrorResponse) {
		JSONObject authError;
		String userRoleKey = "unknown";
		try {
			// Reads errors at the root of the response, not inside data; invalid JSON or no errors
			// object leaves "unknown".
			authError = EFSClient.getErrorObject(new JSONObject(authErrorResponse));
			userRoleKey = getFirstKey(authError);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userRoleKey;
	}
	
	// return first key from JSON Object
	public static String getFirstKey(JSONObject jsonObject) {
		String firstKey = "unknown";
		// names() lists the object's keys; a null or empty object yields "unknown" instead of
		// null, so callers can call equals on the result without a null check.
		JSONArray jsonArray = jsonObject != null ? jsonObject.names() : null;
		if(jsonArray != null && jsonArray.length() > 0) {
			try {
				firstKey = jsonArray.getString(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return firstKey;
	}
}
