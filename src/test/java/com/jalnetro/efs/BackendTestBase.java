/*
 * Serves as the base for the SDK tests. Before each test it starts the local backend once per JVM
 * and clears the SDK's singletons, so initialization behaves as in a new process. It then
 * initializes the SDK with itself as listener and waits until the SDK reports ready. Every
 * listener callback appends a string such as "onDownloadStarted:mag.issue1" to events, and tests
 * wait on and assert those exact strings. events is written from the SDK's threads and read by the
 * test thread, so record and has synchronize on the instance.
 */
package com.jalnetro.efs;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import backend.BackendServer;

import com.jalnetro.efs.facade.DevicePlatform;
import com.jalnetro.efs.facade.EFSEventListener;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.downloading.EFSDownload;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.inventory.subscription.Subscription;
import com.jalnetro.futurefolio.TestIssues;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement (once, on the port the app's EFSConfig.properties names), starts
 * the SDK as a fresh process would, and records what it tells its listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase implements EFSEventListener {

    /**
     * The field is static, so one server serves every test and subclass in the JVM; a test that
     * changes its data must put the data back.
     */
    public static BackendServer backend;

    protected Application app;
    protected final List<String> events = new ArrayList<String>();
    protected HashMap<String, EFSProduct> products;
    protected HashMap<String, Subscription> subscriptions;

    /**
     * Starts the backend (once) and gives the SDK a fresh process: no singleton survives from an
     * earlier test, and the data directory has room for downloads.
     */
    public static void freshProcess() throws Exception {
        // The server is started only on the first call; later calls leave a stopped server
        // stopped, which a test that needs an unreachable backend relies on.
        if (backend == null) {
            Properties config = new Properties();
            try (FileInputStream in = new FileInputStream("src/main/assets/EFSConfig.properties")) {
                config.load(in);
            }
            backend = new BackendServer(new File("stubs/server/data"));
            // The port is taken from the address in the app's own config, so the SDK reaches this
            // server without any change to its settings.
            backend.start(URI.create(config.getProperty("EFS_SERVER_ADDRESS")).getPort());
        }
        // Each named class must declare a static field called instance, or getDeclaredField throws
        // and setup fails; setting the field to null makes the next access build a new object.
        for (String name : Arrays.asList("facade.EFSManager", "user.UserManager", "serverinterface.EFSClient",
                "serverinterface.appstore.AppStoreBilling", "inventory.product.EFSProductInventory",
                "inventory.subscription.SubscriptionInventory", "inventory.downloading.EFSDownloadManager",
                "analytics.EFSAnalyticsManager")) {
            Field instance = Class.forName("com.jalnetro.efs." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Registers plenty of free blocks for the data directory so that space checks before a
        // download pass; a test that lowers them gets these values back at its next setup.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @Before
    public void startBackendAndSdk() throws Exception {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
        EFSManager.initialize(app, this, DevicePlatform.EFSTablet);
        // Tests start only after onReady, so they never race the SDK's startup.
        waitFor("onReady");
    }

    protected Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void waitUntil(BooleanSupplier condition) {
        try {
            TestIssues.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; events: " + events);
        }
    }

    protected void waitFor(String event) {
        waitUntil(() -> has(event));
    }

    protected synchronized boolean has(String event) {
        return events.contains(event);
    }

    protected void loadInventory() {
        // Removes an earlier onInventoryReady so the wait below needs a new one. List.remove drops
        // only the first occurrence, which suffices because every load removes it before waiting.
        events.remove("onInventoryReady");
        EFSManager.requestProducts();
        waitFor("onInventoryReady");
    }

    protected File issueFolder(String sku) {
        // The tests expect an issue's files under files/efs/<sku> in the app's storage.
        return new File(app.getFilesDir(), "efs/" + sku);
    }

    private synchronized void record(String event) {
        events.add(event);
    }

    public void onReady() { record("onReady"); }
    public void onDownloadCompleted(EFSDownload download) { record("onDownloadCompleted:" + sku(download)); }
    public void onDownloadStarted(EFSDownload download) {
        record("onDownloadStarted:" + sku(download));
        if (download != null) {
            // Logs each progress event as "progress:<identifier>:<status>", for example
            // "progress:mag.issue1:100".
            download.addProgressListener(event -> record("progress:" + event.getIdentifier() + ":" + event.getStatus()));
        }
    }
    public void onDownloadFailed(EFSDownload download, Error error) { record("onDownloadFailed:" + sku(download)); }
    public void onPurchaseStarted(String productId) { record("onPurchaseStarted:" + productId); }
    public void onProductAvailable(String productId) { record("onProductAvailable:" + productId); }
    public void onSkuError(String productId, Error error) { record("onSkuError:" + productId); }
    public void onInventoryError(Error error) { record("onInventoryError"); }
    public void onLog(String logEntry) { }
    public void onVoucherValid(String voucherCode, EFSProduct[] validProducts) {
        StringBuilder skus = new StringBuilder();
        for (EFSProduct product : validProducts) {
            skus.append(product.getProductSku());
        }
        record("onVoucherValid:" + voucherCode + ":" + skus);
    }
    public void onVoucherInvalid(String voucherCode, Error error) { record("onVoucherInvalid:" + voucherCode); }
    public void onStatusChanged(boolean status) { record("onStatusChanged:" + status); }
    public void onInventoryStatus(boolean status) { record("onInventoryStatus:" + status); }
    public void onRefreshed() { record("onRefreshed"); }
    public void onRefreshError(Error error) { record("onRefreshError"); }
    public void onCredentialsValid() { record("onCredentialsValid"); }
    public void onCredentialsInvalid() { record("onCredentialsInvalid"); }
    public void onSubscriptionError(Error error) { record("onSubscriptionError"); }
    public void onProductsChanged(EFSProduct[] changed) { record("onProductsChanged"); }
    public void onProductsError(Error error) { record("onProductsError:" + error.getMessage()); }
    public void onPurchaseFailed(String productId, Error error) { record("onPurchaseFailed:" + productId + ":" + error.getMessage()); }
    public void onInsufficientSpace(String productId) { record("onInsufficientSpace:" + productId); }
    public void onDownloadFinished(EFSDownload download) { record("onDownloadFinished:" + sku(download)); }
    public void onUnzipFailed(EFSDownload download, Error error) { record("onUnzipFailed:" + sku(download)); }
    public void onUnzipCompleted(EFSDownload download) { record("onUnzipCompleted:" + sku(download)); }
    public void onInventoryReady(HashMap<String, EFSProduct> products, HashMap<String, Subscription> subscriptions) {
        // The maps are stored before the event is recorded, so a test woken by onInventoryReady
        // already sees them.
        this.products = products;
        this.subscriptions = subscriptions;
        record("onInventoryReady");
    }

    private static String sku(EFSDownload download) {
        // A null download yields null, so the event reads "onDownloadCompleted:null" instead of
        // throwing.
        return download == null ? null : download.getProduct().getProductSku();
    }

    protected static String read(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }
}
