/*
 * Tests the rules applied before and during a purchase: which products may be bought, the one-hour
 * lifetime of secure download URLs, and receipt verification through tickets. It also covers
 * resuming or rejecting a partial download and recovering from a UID the backend no longer knows.
 * It relies on BackendTestBase for a ready SDK and its event log. Private fields are set by
 * reflection to put products into states the backend would not give directly.
 */
package com.jalnetro.efs.inventory.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalnetro.efs.BackendTestBase;
import com.jalnetro.efs.facade.DevicePlatform;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.downloading.EFSDownloadManager;
import com.jalnetro.efs.storage.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

public class PurchaseRulesTest extends BackendTestBase {

    /**
     * Backdates the URL by millis; 3600 * 1000 makes it exactly one hour old.
     */
    private static void setUrlAge(EFSProduct product, long millis) throws Exception {
        Field urlDate = EFSProduct.class.getDeclaredField("secureDownloadUrlDate");
        urlDate.setAccessible(true);
        urlDate.set(product, new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void purchaseRefusesUnknownAlreadyDownloadedUnaffordableAndActivityLessProducts() {
        loadInventory();
        EFSManager.purchaseInventoryProduct("mag.unknown", activity());
        // An unknown SKU is expected to fail with the same "already in the library" message as a
        // downloaded product.
        waitFor("onPurchaseFailed:mag.unknown:Failed to purchase: Product mag.unknown is already in the library.");

        EFSManager.purchaseInventoryProduct("mag.issue2", null);
        waitFor("onPurchaseFailed:mag.issue2:Attempt to buy product id: mag.issue2, current activity is null.");

        EFSManager.purchaseInventoryProduct("mag.issue4", activity());
        waitFor("onUnzipCompleted:mag.issue4");
        EFSManager.purchaseInventoryProduct("mag.issue4", activity());
        waitFor("onPurchaseFailed:mag.issue4:Failed to purchase: Product mag.issue4 is already in the library.");

        // With one free block there is too little room, so the purchase must stop at the space
        // check before it starts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 1, 1);
        EFSManager.purchaseInventoryProduct("mag.issue1", activity());
        waitFor("onInsufficientSpace:mag.issue1");
        assertFalse(has("onPurchaseStarted:mag.issue1"));
    }

    @Test
    public void secureUrlsLastOneHourAndAnExpiredOneIsNotDownloaded() throws Exception {
        loadInventory();
        EFSProduct entitled = products.get("mag.issue3");
        setUrlAge(entitled, 3599 * 1000);
        assertTrue(entitled.hasValidSecureDownloadUrl());
        // The URL is still valid at 3599 s and invalid at 3600 s, so the boundary sits at exactly
        // one hour.
        setUrlAge(entitled, 3600 * 1000);
        assertFalse(entitled.hasValidSecureDownloadUrl());
        // An expired URL makes requestDownload return null and create no temp file.
        assertNull(EFSDownloadManager.getInstance().requestDownload(entitled));
        assertFalse(new File(app.getCacheDir(), "mag.issue3.zip_tmp.zip").exists());
    }

    @Test
    public void storedReceiptOfAnExpiredPaidIssueGetsAPendingThenGrantedTicket() throws Exception {
        // The voucher entitles the user to mag.issue2 on the backend before the receipt is stored.
        EFSProductInventory.shared().validateVoucherCode("WELCOME2014");
        waitFor("onVoucherValid:WELCOME2014:mag.issue2");
        loadInventory();
        // At two hours old, the URL is expired and a new one is needed.
        setUrlAge(products.get("mag.issue2"), 2 * 3600 * 1000);
        String receipt = "{\"orderId\":\"GPA.1\",\"productId\":\"mag.issue2\",\"purchaseToken\":\"tok\"}";
        PreferenceStore.addUnverifiedReceipt("mag.issue2", receipt);
        long start = System.currentTimeMillis();
        EFSManager.purchaseInventoryProduct("mag.issue2", activity());
        waitFor("onUnzipCompleted:mag.issue2");
        // Taking at least 1200 ms shows the ticket reported pending once before it was granted.
        assertTrue("the ticket was pending once", System.currentTimeMillis() - start >= 1200);
        // After success, the receipt has moved from the unverified store to the verified one.
        assertEquals(receipt, PreferenceStore.getVerifiedReceipt("mag.issue2"));
        assertNull(PreferenceStore.getUnverifiedReceipt("mag.issue2"));
    }

    @Test
    public void unknownTicketFailsThePurchase() {
        loadInventory();
        EFSProductInventory.shared().runTicketOperation("mag.issue2", "T-unknown");
        // The failure message must begin with the backend's error JSON, whose first key is TCK001.
        waitUntil(() -> events.stream().anyMatch(e -> e.startsWith("onPurchaseFailed:mag.issue2:{\"TCK001\"")));
    }

    @Test
    public void partialDownloadResumesAndACorruptOneFailsItsChecksum() throws Exception {
        loadInventory();
        File cache = new File(app.getCacheDir(), "mag.issue4.zip_tmp.zip");
        // A file of zeros with the full size must fail the check rather than be unzipped.
        int size = (int) products.get("mag.issue4").getProductFileSize();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[size]);
        }
        EFSManager.purchaseInventoryProduct("mag.issue4", activity());
        waitFor("onDownloadFailed:mag.issue4");
        // The bad file is deleted, and nothing is unzipped.
        assertFalse(cache.exists());
        assertFalse(new File(issueFolder("mag.issue4"), "issue.pdf").exists());

        byte[] zip = backend.catalogue.zip(backend.catalogue.product("mag.issue4"));
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // Half of the real zip is a valid prefix, so the download resumes from it and
            // completes.
            out.write(Arrays.copyOf(zip, zip.length / 2));
        }
        EFSManager.purchaseInventoryProduct("mag.issue4", activity());
        waitFor("onUnzipCompleted:mag.issue4");
        assertTrue(new File(issueFolder("mag.issue4"), "issue.pdf").isFile());
    }

    @Test
    public void unknownUidIsForgottenAndANewOneRegistered() {
        String uid = EFSManager.getAnalyticsId();
        backend.users.remove(uid);
        EFSManager.requestProducts();
        waitFor("onInventoryError");
        // The forgotten UID is stored as an empty string.
        assertEquals("", PreferenceStore.getLastUserUid());
        events.clear();
        EFSManager.initialize(app, this, DevicePlatform.EFSTablet);
        waitFor("onReady");
        // The new start registers a different UID, which the backend now knows.
        assertNotEquals(uid, EFSManager.getAnalyticsId());
        assertTrue(backend.users.containsKey(EFSManager.getAnalyticsId()));
    }
}
