/*
 * Runs end-to-end tests of the SDK against the local backend. They cover registration, the
 * catalogue, tickets, downloads with their resume and failure paths, purchases, subscriptions,
 * updates, preview images, device tokens, analytics and vouchers. Each test starts from the state
 * BackendTestBase sets up, with the SDK ready and a user registered. It drives the SDK through
 * EFSManager or a singleton, then waits for listener events and checks the backend's records, the
 * shared preferences and the files on disk. Tests that change shared backend data or stop the
 * server restore it in finally, because the server outlives each test.
 */
package com.jalnetro.efs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnetro.efs.facade.DevicePlatform;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.helpers.EFSTicketOperation;
import com.jalnetro.efs.helpers.EFSTicketOperationDelegate;
import com.jalnetro.efs.inventory.downloading.EFSDownloadManager;
import com.jalnetro.efs.inventory.downloading.EFSDownload;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.inventory.product.EFSProductInventory;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.PreviewImagesListener;
import com.jalnetro.efs.storage.PreferenceStore;
import com.jalnetro.efs.user.UserManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SdkJobsTest extends BackendTestBase {

    /**
     * Reads a raw value from the SDK's preference file, or null if the key is absent.
     */
    private Object pref(String key) {
        return app.getSharedPreferences("EFSSharedPreferences", 0).getAll().get(key);
    }

    @Test
    public void startRegistersAnAnonymousUserWithTheBackend() {
        String uid = EFSManager.getAnalyticsId();
        assertTrue(backend.users.containsKey(uid));
        // The EFSTablet platform is expected to register as "android_tablet".
        assertEquals("android_tablet", backend.users.get(uid).platform);
        assertEquals(uid, pref("EFSUserLastUIDKey"));
    }

    @Test
    public void aStartWhoseRegistrationFailedAsksForTheUidAgain() throws Exception {
        UserManager.getInstance().invalidate();
        // With the server stopped, the re-initialization below cannot reach it.
        backend.stop();
        try {
            // The backend is not null, so this call resets the singletons without restarting the
            // stopped server.
            freshProcess();
            // Clearing the old onReady makes sure the waits below see only events of the new
            // start.
            events.clear();
            EFSManager.initialize(app, this, DevicePlatform.EFSTablet);
            waitFor("onInventoryError");
        } finally {
            // Restarts on the same port even if the wait failed, so later tests still find the
            // server.
            backend.start(backend.catalogue.port);
        }
        // The same client state now meets a running server and must end in onReady, so the failed
        // registration is attempted again rather than kept.
        EFSManager.initialize(app, this, DevicePlatform.EFSTablet);
        waitFor("onReady");
    }

    @Test
    public void catalogueListsEveryProductAndSubscriptionWithStoreDetails() throws Exception {
        loadInventory();
        assertEquals(Set.of("mag.issue1", "mag.issue2", "mag.issue3", "mag.issue4"), products.keySet());
        assertEquals(Set.of("mag.sub.monthly", "mag.sub.yearly"), subscriptions.keySet());
        assertEquals("Buy", products.get("mag.issue2").getProductPrice());
        assertTrue(products.get("mag.issue3").isProductPurchased());
        assertFalse(products.get("mag.issue2").isProductPurchased());
        assertTrue(products.get("mag.issue1").isProductFreeSample());

        // Parses a literal list: the entry without rendition_version is left out, and only "b"
        // comes back.
        EFSProduct[] listed = EFSClient.parseProductList(new JSONObject(
                "{\"product_list\": [{\"sku\": \"a\"}, {\"sku\": \"b\", \"rendition_version\": 1}]}"));
        assertEquals(1, listed.length);
        assertEquals("b", listed[0].getProductSku());
    }

    @Test
    public void aTicketStillPendingFailsAtItsTimeout() {
        final Error[] failed = new Error[1];
        EFSTicketOperation ticket = new EFSTicketOperation("app", "t1", new EFSTicketOperationDelegate() {
            public void ticketOperationSucceededWithStatus(EFSTicketOperation ticket, String appId, boolean status) { }
            public void ticketOperationSucceededWithProducts(EFSTicketOperation ticket, String appId, EFSProduct[] products) { }
            public void ticketOperationFailed(EFSTicketOperation ticket, String appId, Error error) { failed[0] = error; }
        }) {
            {
                // An instance initializer sets the inherited timeout before execute runs.
                ticketTimeout = 1000f;
            }

            @Override
            protected boolean checkStatus() {
                // The status never comes back as done, so only the timeout can end the operation.
                return false;
            }
        };
        long start = System.currentTimeMillis();
        ticket.execute();
        waitUntil(() -> failed[0] != null);
        // The failure must arrive within 2200 ms of execute, which bounds how far past its timeout
        // a pending ticket may run.
        assertTrue(System.currentTimeMillis() - start < 2200);
    }

    private void downloadFrom(EFSProduct product, String url) throws Exception {
        Field secure = EFSProduct.class.getDeclaredField("secureDownloadUrl");
        secure.setAccessible(true);
        // With no url given, the token value in the existing URL is replaced by "none" so the
        // server refuses the request; "...?token=abc&x=1" becomes "...?token=none&x=1".
        secure.set(product, url == null ? ((String) secure.get(product)).replaceAll("token=[^&]*", "token=none") : url);
        EFSDownloadManager.getInstance().requestDownload(product);
    }

    @Test
    public void aDownloadTheServerRefusesIsNotSavedToRestartAtTheNextLaunch() throws Exception {
        loadInventory();
        downloadFrom(products.get("mag.issue3"), null);
        waitFor("onDownloadFailed:mag.issue3");
        // A refused download must leave no entry that would restart it at the next launch.
        assertFalse(PreferenceStore.getDownloadsInProgress().containsKey("mag.issue3"));
    }

    @Test
    public void aServerThatIgnoresTheRangeSendsTheWholeIssueWhichReplacesThePartOnDisk() throws Exception {
        loadInventory();
        EFSProduct entitled = products.get("mag.issue3");
        byte[] zip = backend.catalogue.zip(backend.catalogue.product("mag.issue3"));
        // Starts a throwaway server on a free port that answers every request with status 200 and
        // the whole zip, ignoring any Range header.
        HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        whole.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        whole.start();
        try {
            // Leaves the first 100 bytes of the zip as a partial file so the SDK resumes.
            // Unzipping can only succeed if the full body replaces this part instead of being
            // appended to it.
            Files.write(new EFSDownload(entitled).getCacheFile().toPath(), Arrays.copyOf(zip, 100));
            downloadFrom(entitled, "http://127.0.0.1:" + whole.getAddress().getPort() + "/issue3.zip");
            waitFor("onUnzipCompleted:mag.issue3");
        } finally {
            // The server is stopped with no delay even when the test fails, so its port and thread
            // do not leak into later tests.
            whole.stop(0);
        }
    }

    @Test
    public void freeIssueIsDownloadedCheckedUnzippedAndAddedToTheLibrary() throws Exception {
        loadInventory();
        EFSManager.purchaseInventoryProduct("mag.issue1", activity());
        waitFor("onUnzipCompleted:mag.issue1");
        // indexOf compares positions in the ordered event log, so the purchase must start before
        // the download.
        assertTrue(events.indexOf("onPurchaseStarted:mag.issue1") < events.indexOf("onDownloadStarted:mag.issue1"));
        assertTrue(has("progress:mag.issue1:100"));
        assertTrue(events.indexOf("onDownloadFinished:mag.issue1") < events.indexOf("onUnzipCompleted:mag.issue1"));
        assertTrue(read(new File(issueFolder("mag.issue1"), "meta/manifest.xml")).contains("<issue>"));
        // The library path is expected to be the issue folder with a trailing slash.
        assertEquals(issueFolder("mag.issue1").getPath() + "/", EFSManager.getLibraryProductsById().get("mag.issue1").getProductFilePath());
    }

    @Test
    public void paidIssueFailsInBillingAndDownloadsNothing() {
        loadInventory();
        EFSManager.purchaseInventoryProduct("mag.issue2", activity());
        // The whole billing failure message is part of the expected event string.
        waitFor("onPurchaseFailed:mag.issue2:Transaction failed for mag.issue2");
        assertFalse(has("onDownloadStarted:mag.issue2"));
        // No folder for the issue may exist after a failed purchase.
        assertFalse(issueFolder("mag.issue2").exists());
        assertTrue(EFSManager.getLibraryProductsById() == null || !EFSManager.getLibraryProductsById().containsKey("mag.issue2"));
    }

    @Test
    public void entitledIssueWithAnExpiredUrlIsFetchedAgainAndDownloaded() throws Exception {
        loadInventory();
        EFSProduct entitled = products.get("mag.issue3");
        Field urlDate = EFSProduct.class.getDeclaredField("secureDownloadUrlDate");
        urlDate.setAccessible(true);
        // Backdates the URL by one hour, which the next line confirms counts as expired.
        urlDate.set(entitled, new Date(System.currentTimeMillis() - 3600 * 1000));
        assertFalse(entitled.hasValidSecureDownloadUrl());
        EFSManager.purchaseInventoryProduct("mag.issue3", activity());
        waitFor("onUnzipCompleted:mag.issue3");
        // The purchase must have fetched a new URL, so the product reports a valid one again.
        assertTrue(entitled.hasValidSecureDownloadUrl());
        assertTrue(new File(issueFolder("mag.issue3"), "meta/manifest.xml").isFile());
        assertTrue(EFSManager.getLibraryProductsById().containsKey("mag.issue3"));
    }

    @Test
    public void subscriptionPurchaseFailsInBillingAndTheBackendsSubscriptionCounts() {
        loadInventory();
        EFSManager.buyProduct("mag.sub.monthly", activity());
        waitFor("onSkuError:mag.sub.monthly");
        // After the failed subscription purchase, the inventory is no longer marked as loaded.
        assertFalse(EFSManager.isInventoryLoaded());

        // Gives the backend user a subscription ending one day (86400000 ms) from now, which the
        // next load must report.
        backend.users.get(EFSManager.getAnalyticsId()).subscriptionEnd = new Date(System.currentTimeMillis() + 86400000L);
        loadInventory();
        assertTrue(has("onStatusChanged:true"));
        assertTrue(EFSManager.isInventoryLoaded());
        // The subscription makes the paid issue count as purchased.
        assertTrue(products.get("mag.issue2").isProductPurchased());
    }

    @Test
    public void higherRenditionOnTheBackendOffersAnUpdateAndRemovalClearsTheCopy() {
        loadInventory();
        EFSManager.purchaseInventoryProduct("mag.issue1", activity());
        waitFor("onUnzipCompleted:mag.issue1");
        assertFalse(products.get("mag.issue1").isProductUpdateAvailable());
        // The catalogue is shared by all tests, so the finally block restores rendition 1 even if
        // the load fails.
        backend.catalogue.product("mag.issue1").renditionVersion = 2;
        try {
            loadInventory();
        } finally {
            backend.catalogue.product("mag.issue1").renditionVersion = 1;
        }
        assertTrue(products.get("mag.issue1").isProductUpdateAvailable());
        assertTrue(EFSManager.removeProductFromLibrary("mag.issue1"));
        assertFalse(issueFolder("mag.issue1").exists());
        assertNull(EFSManager.getLibraryProduct("mag.issue1"));
    }

    @Test
    public void previewImagesAreTheCdnUrlsForThePlatform() {
        // A one-cell array lets the anonymous listeners hand back their result.
        final String[][] result = new String[1][];
        EFSManager.fetchPreviewImages("mag.issue1", new PreviewImagesListener() {
            public void gotPreviewImages(String[] paths) { result[0] = paths; }
        }, new FailureListener() {
            // A failure stores a one-element marker so the wait ends and the length check fails,
            // instead of the test timing out.
            public void failedWithError(Error error) { result[0] = new String[] {"failed"}; }
        });
        waitUntil(() -> result[0] != null);
        assertEquals(3, result[0].length);
        // The path doubles as the failure message, so a wrong URL shows in the report.
        assertTrue(result[0][0], result[0][0].endsWith("/cdn/img/preview1.png"));
    }

    @Test
    public void deviceTokenIsSavedOnTheBackend() {
        EFSManager.trackEvent("token-1");
        // Waits for the SDK to mark the token as saved in preferences before the backend is
        // checked.
        waitUntil(() -> Boolean.TRUE.equals(pref("EFSDeviceTokenSaved")));
        assertEquals("token-1", backend.users.get(EFSManager.getAnalyticsId()).deviceToken);
    }

    @Test
    public void queuedAnalyticsEventsAreLoggedOnTheBackendAndLeaveTheQueue() {
        // The startup done by the setup has queued an app-init event that is still pending here.
        assertTrue(String.valueOf(pref("EFSAnalyticsEventsPending")).contains("EFSAnalyticsEventAppInit"));
        events.clear();
        EFSManager.initialize(app, this, DevicePlatform.EFSTablet);
        waitFor("onReady");
        List<Object> logged = backend.users.get(EFSManager.getAnalyticsId()).events;
        // An empty queue, stored as "[]", means every pending event was sent.
        waitUntil(() -> String.valueOf(pref("EFSAnalyticsEventsPending")).equals("[]"));
        Set<Object> types = new HashSet<Object>();
        for (Object event : logged) {
            // Each logged event is a map, and only its type entry is compared.
            types.add(((Map<?, ?>) event).get("type"));
        }
        assertTrue(types.toString(), types.containsAll(Set.of("EFSAnalyticsEventAppInit", "EFSAnalyticsEventDeviceRegistration")));
    }

    @Test
    public void voucherCodeGrantsItsProductsAndAnUnknownCodeIsInvalid() {
        EFSProductInventory.shared().validateVoucherCode("WELCOME2014");
        // The backend is expected to grant exactly mag.issue2 for this code.
        waitFor("onVoucherValid:WELCOME2014:mag.issue2");
        assertTrue(backend.users.get(EFSManager.getAnalyticsId()).entitled.contains("mag.issue2"));
        EFSProductInventory.shared().validateVoucherCode("NOT-A-CODE");
        waitFor("onVoucherInvalid:NOT-A-CODE");
    }
}
