/*
 * Persists SDK state in one private SharedPreferences file. Plain strings and booleans are stored
 * directly, while collections and objects are stored as Gson JSON strings and read back through
 * the type-token classes. Every collection update is read-modify-write: the whole map or set is
 * loaded, changed, and saved again under its key, so a missing key means an empty collection and
 * getters return null for it. Purchase receipts move from the unverified map into the verified
 * one, while downloads and processing entries are tracked in separate SKU-keyed maps. All access
 * goes through the context held by the EFSManager singleton.
 */
package com.jalnetro.efs.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.billing.util.Purchase;
import com.jalnetro.efs.analytics.EFSAnalyticsEvent;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.subscription.Subscription;
import com.jalnetro.efs.inventory.downloading.EFSDownload;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceStore {

    /**
     * Every key below lives in this one preferences file, so renaming it leaves all previously
     * stored data unread.
     */
    private static final String EFS_SHARED_PREFERENCES = "EFSSharedPreferences";
    private static final String EFS_USER_LAST_UID_KEY = "EFSUserLastUIDKey";
    private static final String EFS_USER_LAST_APP_KEY = "EFSUserLastAppKey";
    private static final String EFS_USER_LAST_PLATFORM_KEY = "EFSUserLastPlatformKey";
    private static final String EFS_SUBSCRIPTION_STATUS_KEY = "EFSSubscriptionStatusKey";
    private static final String EFS_LATEST_SUBSCRIPTION_TRANSACTION_KEY = "EFSLatestSubscriptionTransactionKey";
    private static final String EFS_EXTERNAL_SUBS_USERNAME = "ExternalSubsUsername";
    private static final String EFS_EXTERNAL_SUBS_PASSWORD = "ExternalSubsPassword";
    private static final String EFS_LIBRARY_PRODUCTS = "EFSLibraryProducts";
    private static final String EFS_PRODUCT_UNVERIFIED_RECEIPTS = "EFSProductUnverifiedReceipts";
    private static final String EFS_PRODUCT_VERIFIED_RECEIPTS = "EFSProductVerifiedReceipts";
    private static final String EFS_DOWNLOADS_IN_PROGRESS = "EFSDownloadsInProgress";
    private static final String EFS_PROCESSING_IN_PROGRESS = "EFSProcessingInProgress";
    private static final String EFS_SUBSCRIPTION_VERIFIED_RECEIPTS = "EFSubscriptionVerifiedReceipts";
    private static final String EFS_USER_LAST_DEVICE_TOKEN_KEY = "EFSUserLastDeviceTokenKey";
    private static final String EFS_DEVICE_TOKEN_SAVED = "EFSDeviceTokenSaved";
    private static final String EFS_ANALYTICS_PENDING_EVENTS = "EFSAnalyticsEventsPending";

    /**
     * Writes all three values in one editor batch so they are applied together; a null argument
     * removes that key, as SharedPreferences.putString does with null.
     */
    public static void saveLastUser(String uid, String appId, String platform) {
        Map<String, String> stringMap = new HashMap<String, String>(2);
        stringMap.put(EFS_USER_LAST_UID_KEY, uid);
        stringMap.put(EFS_USER_LAST_APP_KEY, appId);
        stringMap.put(EFS_USER_LAST_PLATFORM_KEY, platform);
        putStringMap(stringMap);
    }

    /**
     * Like the other string getters, returns the empty default when nothing was saved and null
     * only when EFSManager has no instance or context.
     */
    public static String getLastUserUid() {
        return getStringPreference(EFS_USER_LAST_UID_KEY);
    }

    public static String getLastUserPlatform() {
        return getStringPreference(EFS_USER_LAST_PLATFORM_KEY);
    }

    public static String getLastUserApp() {
        return getStringPreference(EFS_USER_LAST_APP_KEY);
    }

    /**
     * Both the no-context null and the empty default for a never-saved or cleared username count
     * as no credentials; the password is not checked.
     */
    public static boolean hasExternalSubsCredentials() {
        String subsUsername = getExternalSubsUsername();
        return subsUsername != null && subsUsername.length() > 0;
    }

    public static void setSubscriptionStatus(boolean Status) {
        // Saved as the text true or false under a string key, so any reader must use getString
        // rather than getBoolean.
        putStringPreference(EFS_SUBSCRIPTION_STATUS_KEY, String.valueOf(Status));
    }

    public static void saveLatestSubscriptionTransaction(Subscription subscription) {
        // A null subscription leaves the previously saved transaction in place rather than
        // clearing it.
        if (subscription != null) {
            saveObject(EFS_LATEST_SUBSCRIPTION_TRANSACTION_KEY, subscription);
        }
    }

    public static Subscription getLatestSubscriptionTransaction() {
        // Returns null when no transaction has been saved.
        return (Subscription) loadObject(EFS_LATEST_SUBSCRIPTION_TRANSACTION_KEY, new SubscriptionTransactionToken().getType());
    }

    public static boolean isSubscriptionReceiptVerified (String receipt) {
        Set<String> receipts = getVerifiedSubscriptionReceipts ();
        // Exact string membership; false when no receipt has been verified yet.
        return receipts != null && receipts.contains(receipt);
    }

    public static Set<String> getVerifiedSubscriptionReceipts () {
        return (HashSet<String>) loadObject(EFS_SUBSCRIPTION_VERIFIED_RECEIPTS, new VerifiedSubscriptionReceiptsToken().getType());
    }

    public static void addVerifiedSubscriptionReceipt(String receipt) {
        // Receipts accumulate in a set, so adding one twice stores it once, and no method in this
        // class removes them.
        Set<String> verifiedReceipts = getVerifiedSubscriptionReceipts ();
        if (verifiedReceipts == null) {
            verifiedReceipts = new HashSet<String> (1);
        }
        verifiedReceipts.add (receipt);
        saveObject(EFS_SUBSCRIPTION_VERIFIED_RECEIPTS, verifiedReceipts);
    }

    //External Subscription Authentication Data

    public static void saveExternalSubsCredentials(String externalSubsUsername, String externalSubsPassword) {
        // Null or empty values are skipped rather than stored, so passing only a new password
        // keeps the stored username.
        if (externalSubsUsername != null && externalSubsUsername.length() > 0) {
            putStringPreference(EFS_EXTERNAL_SUBS_USERNAME, externalSubsUsername);
        }
        if (externalSubsPassword != null && externalSubsPassword.length() > 0) {
            putStringPreference(EFS_EXTERNAL_SUBS_PASSWORD, externalSubsPassword);
        }
    }

    public static void clearExternalSubsCredentials() {
        // Putting null removes each key, so later reads return the empty default and
        // hasExternalSubsCredentials becomes false.
        putStringPreference(EFS_EXTERNAL_SUBS_USERNAME, null);
        putStringPreference(EFS_EXTERNAL_SUBS_PASSWORD, null);
    }

    public static String getExternalSubsUsername() {
        return getStringPreference(EFS_EXTERNAL_SUBS_USERNAME);
    }

    public static String getExternalSubsPassword() {
        return getStringPreference(EFS_EXTERNAL_SUBS_PASSWORD);
    }

    //Product-related storage

    public static void addLibraryProduct(EFSProduct product) {
        // Products are keyed by SKU, so adding a product whose SKU is already present replaces the
        // earlier entry; product must be non-null.
        HashMap<String, EFSProduct> productsMap = getLibraryProducts();

        if (productsMap != null) {
            productsMap = new HashMap<String, EFSProduct>(productsMap);
        } else {
            productsMap = new HashMap<String, EFSProduct>(1);
        }

        productsMap.put(product.getProductSku(), product);
        saveObject(EFS_LIBRARY_PRODUCTS, productsMap);
    }

    public static void removeLibraryProduct(String productSku) {
        HashMap<String, EFSProduct> productsMap = getLibraryProducts();

        // Nothing is written when there is no library or the SKU is absent.
        if (productsMap != null && productsMap.containsKey(productSku)) {
            productsMap.remove(productSku);
            saveObject(EFS_LIBRARY_PRODUCTS, productsMap);
        }
    }

    public static EFSProduct getLibraryProduct(String productSku) {
        HashMap<String, EFSProduct> productsMap = getLibraryProducts();

        if (productsMap != null && productsMap.containsKey(productSku)) {
            return productsMap.get(productSku);
        } else {
            return null;
        }
    }

    public static HashMap<String, EFSProduct> getLibraryProducts() {
        return (HashMap<String, EFSProduct>) loadObject(EFS_LIBRARY_PRODUCTS, new LibraryProductsToken().getType());
    }

    public static String getUnverifiedReceipt(String productSku) {
        Map<String, String> unverifiedReceiptsMap = getUnverifiedReceipts();

        if (unverifiedReceiptsMap != null && unverifiedReceiptsMap.containsKey(productSku)) {
            return unverifiedReceiptsMap.get(productSku);
        }

        return null;
    }

    public static String getVerifiedReceipt(String productSku) {
        Map<String, String> verifiedReceiptsMap = getVerifiedReceipts();

        if (verifiedReceiptsMap != null && verifiedReceiptsMap.containsKey(productSku)) {
            return verifiedReceiptsMap.get(productSku);
        }

        return null;
    }

    public static void addPurchaseReceipt(Purchase purchase) {
        // The purchase's original JSON is stored as the receipt, under the purchase SKU.
        addUnverifiedReceipt(purchase.getSku(), purchase.getOriginalJson());
    }

    public static void addUnverifiedReceipt(String productSku, String receipt) {
        // Skipped only when this exact receipt is already the verified one for the SKU. For
        // example, with R1 verified for SKU a, adding R1 does nothing, while adding R2 stores R2
        // as unverified. Each SKU holds one unverified receipt, so a newer one overwrites an older
        // one.
        if (!isReceiptVerified(productSku, receipt)) {
            Map<String, String> unverifiedReceiptsMap = getUnverifiedReceipts();

            if (unverifiedReceiptsMap == null) {
                unverifiedReceiptsMap = new HashMap<String, String>(1);
            }

            unverifiedReceiptsMap.put(productSku, receipt);
            saveObject(EFS_PRODUCT_UNVERIFIED_RECEIPTS, unverifiedReceiptsMap);
        }
    }

    public static void moveReceiptToVerified(String productSku) {
        Map<String, String> unverifiedReceiptsMap = getUnverifiedReceipts();

        if (unverifiedReceiptsMap != null && unverifiedReceiptsMap.containsKey(productSku)) {
            // The verified copy is saved before the unverified entry is dropped, so between the
            // two saves the receipt is never missing from both maps. A SKU with no unverified
            // receipt leaves both maps untouched.
            addVerifiedReceipt(productSku, unverifiedReceiptsMap.get(productSku));
            unverifiedReceiptsMap.remove(productSku);
            saveObject(EFS_PRODUCT_UNVERIFIED_RECEIPTS, unverifiedReceiptsMap);
        }
    }

    private static void addVerifiedReceipt(String productSku, String receipt) {
        Map<String, String> verifiedReceiptsMap = getVerifiedReceipts();

        if (verifiedReceiptsMap == null) {
            verifiedReceiptsMap = new HashMap<String, String>(1);
        }

        // One verified receipt per SKU; a later verification replaces the earlier receipt.
        verifiedReceiptsMap.put(productSku, receipt);
        saveObject(EFS_PRODUCT_VERIFIED_RECEIPTS, verifiedReceiptsMap);
    }

    public static boolean isReceiptVerified(String productSku, String receipt) {
        String verifiedReceipt = getVerifiedReceipt(productSku);

        // A null receipt, or no verified receipt for the SKU, always gives false; otherwise the
        // strings must match exactly.
        if (receipt != null && verifiedReceipt != null) {
            return receipt.equals(verifiedReceipt);
        }

        return false;
    }

    private static Map<String, String> getUnverifiedReceipts() {
        return getStringMap(EFS_PRODUCT_UNVERIFIED_RECEIPTS);
    }

    private static Map<String, String> getVerifiedReceipts() {
        return getStringMap(EFS_PRODUCT_VERIFIED_RECEIPTS);
    }

    public static void addDownloadInProgress(EFSDownload efsDownload) {
        // Downloads without a product or SKU cannot be keyed and are ignored without any write.
        if (efsDownload.getProduct() == null || efsDownload.getProduct().getProductSku() == null) {
            return;
        }

        Map<String, EFSDownload> inProgressDownloadsMap = getDownloadsInProgress();

        if (inProgressDownloadsMap == null) {
            inProgressDownloadsMap = new HashMap<String, EFSDownload>();
        }

        // One entry per SKU, so a second download of the same product replaces the first.
        inProgressDownloadsMap.put(efsDownload.getProduct().getProductSku(), efsDownload);
        saveObject(EFS_DOWNLOADS_IN_PROGRESS, inProgressDownloadsMap);
    }

    public static void removeDownloadInProgress(String productSku) {
        Map<String, EFSDownload> inProgressDownloadsMap = getDownloadsInProgress();

        // Rewrites the map even when the SKU was not in it; nothing happens when no map was ever
        // stored.
        if (inProgressDownloadsMap != null) {
            inProgressDownloadsMap.remove(productSku);
            saveObject(EFS_DOWNLOADS_IN_PROGRESS, inProgressDownloadsMap);
        }
    }

    public static Map<String, EFSDownload> getDownloadsInProgress() {
        return (HashMap<String, EFSDownload>) loadObject(EFS_DOWNLOADS_IN_PROGRESS, new DownloadsInProgressToken().getType());
    }

    /**
     * Mirrors the download tracking under its own key, so a SKU can sit in both maps at once;
     * moving an item between them takes separate add and remove calls.
     */
    public static void addProcessingInProgress(EFSDownload efsDownload) {
        if (efsDownload.getProduct() == null || efsDownload.getProduct().getProductSku() == null) {
            return;
        }

        Map<String, EFSDownload> inProgressProcessingMap = getProcessingInProgress();

        if (inProgressProcessingMap == null) {
            inProgressProcessingMap = new HashMap<String, EFSDownload>();
        }

        inProgressProcessingMap.put(efsDownload.getProduct().getProductSku(), efsDownload);
        saveObject(EFS_PROCESSING_IN_PROGRESS, inProgressProcessingMap);
    }

    public static void removeProcessingInProgress(String productSku) {
        Map<String, EFSDownload> inProgressProcessingMap = getProcessingInProgress();

        if (inProgressProcessingMap != null) {
            inProgressProcessingMap.remove(productSku);
            saveObject(EFS_PROCESSING_IN_PROGRESS, inProgressProcessingMap);
        }
    }

    public static Map<String, EFSDownload> getProcessingInProgress() {
        return (HashMap<String, EFSDownload>) loadObject(EFS_PROCESSING_IN_PROGRESS, new ProcessingInProgressToken().getType());
    }

    //General preference access utilities

    private static void saveObject(String key, Object object) {
        // Requires EFSManager to already hold an instance and a context, since both are
        // dereferenced directly here. apply() updates the in-memory preferences at once and writes
        // to disk in the background.
        String json = new Gson().toJson(object);
        SharedPreferences preferences = EFSManager.getInstance().getContext().getSharedPreferences(EFS_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, json);
        editor.apply();
    }

    private static Object loadObject(String key, Type type) {
        SharedPreferences preferences = EFSManager.getInstance().getContext().getSharedPreferences(EFS_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as the empty default, which leaves object null; callers treat that
        // null as an absent object or empty collection.
        String json = preferences.getString(key, "");

        Object object = null;
        // Gson builds the generic collection type from the token, so callers can cast the result
        // to the matching HashMap or HashSet.
        if (json != null && json.length() > 0)
            object = new Gson().fromJson(json, type);

        return object;
    }

    private static String getStringPreference(String key) {
        // Missing keys yield the empty default, while an absent manager or context yields null, so
        // callers must handle both.
        if (EFSManager.getInstance() != null && EFSManager.getInstance().getContext() != null) {
            return EFSManager.getInstance().getContext().getSharedPreferences(EFS_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
        } else {
            return null;
        }
    }

    private static void putStringPreference(String key, String stringToSave) {
        // Writes are dropped without notice when EFSManager has no instance or context.
        if (EFSManager.getInstance() != null && EFSManager.getInstance().getContext() != null) {
            SharedPreferences preferences = EFSManager.getInstance().getContext().getSharedPreferences(EFS_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, stringToSave);
            editor.apply();
        }
    }

    private static boolean getBooleanPreference(String key) {
        if (EFSManager.getInstance() != null && EFSManager.getInstance().getContext() != null) {
            // A missing key or an absent context both read as false, so an unsaved flag counts as
            // not set.
            return EFSManager.getInstance().getContext().getSharedPreferences(EFS_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);

        } else {
            return false;
        }
    }

    private static void putBooleanPreference(String key, boolean booleanToSave) {
        if (EFSManager.getInstance() != null && EFSManager.getInstance().getContext() != null) {
            SharedPreferences preferences = EFSManager.getInstance().getContext().getSharedPreferences(EFS_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, booleanToSave);
            editor.apply();
        }
    }

    private static void putStringMap(Map<String, String> stringMap) {
        if (EFSManager.getInstance() != null && EFSManager.getInstance().getContext() != null) {
            SharedPreferences preferences = EFSManager.getInstance().getContext().getSharedPreferences(EFS_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // All entries go into one editor and are applied together.
            for (String key : stringMap.keySet()) {
                editor.putString(key, stringMap.get(key));
            }

            editor.apply();
        }
    }

    private static Map<String, String> getStringMap(String key) {
        Object object = loadObject(key, new StringMapToken().getType());
        HashMap<String, String> stringMap = null;
        // Anything not deserialized as a HashMap, including a missing key, comes back as null.
        if (object != null && object instanceof HashMap) {
            stringMap = (HashMap<String, String>) object;
        }
        return stringMap;
    }

    //Analytics events storage

    public static void addPendingAnalyticsEvent(EFSAnalyticsEvent efsAnalyticsEvent) {
        // The set is rebuilt from JSON on each read, so duplicates are collapsed by the events'
        // equals and hashCode, not by identity.
        Set<EFSAnalyticsEvent> events = getPendingAnalyticsEvents();
        if (events == null) {
            events = new HashSet<EFSAnalyticsEvent> (1);
        }
        events.add(efsAnalyticsEvent);
        saveObject(EFS_ANALYTICS_PENDING_EVENTS, events);
    }

    public static Set<EFSAnalyticsEvent> getPendingAnalyticsEvents() {
        Set<EFSAnalyticsEvent> events = (HashSet<EFSAnalyticsEvent>) loadObject(EFS_ANALYTICS_PENDING_EVENTS, new AnalyticsEventsToken().getType());
        return events;
    }

    public static void removePendingAnalyticsEvents(Set<EFSAnalyticsEvent> eventsToRemove) {
        Set<EFSAnalyticsEvent> events = getPendingAnalyticsEvents();

        if (events != null) {
            // Matching uses equals and hashCode against freshly deserialized copies, so the passed
            // events need not be the same instances; the set is rewritten even if none matched.
            for (EFSAnalyticsEvent event : eventsToRemove) {
                events.remove(event);
            }
            saveObject(EFS_ANALYTICS_PENDING_EVENTS, events);
        }
    }

    // Device token saving

    public static String getLastDeviceToken() {
        // Returns the empty default when never set, and null without a context.
        return getStringPreference(EFS_USER_LAST_DEVICE_TOKEN_KEY);
    }

    public static void setLastDeviceToken(String token) {
        putStringPreference(EFS_USER_LAST_DEVICE_TOKEN_KEY, token);
    }

    public static void markDeviceTokenSaved() {
        // Stored as a real boolean and read back through getBooleanPreference.
        putBooleanPreference(EFS_DEVICE_TOKEN_SAVED, true);
    }

    public static void clearDeviceTokenSaved() {
        putBooleanPreference(EFS_DEVICE_TOKEN_SAVED, false);
    }

    public static boolean isDeviceTokenSaved() {
        return getBooleanPreference(EFS_DEVICE_TOKEN_SAVED);
    }
}
