/*
 * Robolectric tests for the in-app purchase storage, unzip, download and logging code. They run
 * against a storage folder that setUp records in shared preferences and a download folder holding
 * the test archives. A ProductListener records each callback as a string in events, and runUntil
 * pumps the main looper until enough events have arrived, so every test compares the full ordered
 * sequence of status changes and errors. Products are put in place as stored rows through
 * FileUtils.storeProduct and read back through ProductStore.
 */
package com.fp.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fp.iap.listener.ProductListener;
import com.fp.iap.logging.FpIapLogger;
import com.fp.iap.product.ProductInfo;
import com.fp.iap.product.ProductStatus;
import com.fp.iap.storage.ProductStore;
import com.fp.iap.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FpIapTest {

    private Context context;
    private File storage;
    private File downloads;
    /**
     * Callbacks in arrival order, as sku:STATUS, error:code or complete:sku; the tests compare its
     * toString with the expected sequence.
     */
    private final List<String> events = new ArrayList<String>();

    private final ProductListener listener = new ProductListener() {
        public void onStatusChanged(String sku, ProductStatus status) { events.add(sku + ":" + status); }
        public void onError(int returnCode, String errorMsg) { events.add("error:" + returnCode); }
        public void onComplete(String sku, String localUrl, boolean isFree) { events.add("complete:" + sku); }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Extraction for a sku is expected under storage/sku, and the log file directly in
        // storage.
        storage = new File(context.getFilesDir(), "iap");
        downloads = new File(context.getCacheDir(), "dl");
        downloads.mkdirs();
        // Recording the storage path under storagePathKey is what sends extraction into storage;
        // the test that clears it sees files land in the download folder instead.
        context.getSharedPreferences(FpIapConstants.logTag, FpIapConstants.privateMode).edit()
                .putString(FpIapConstants.storagePathKey, storage.getAbsolutePath()).commit();
    }

    /**
     * Writes a zip into the download folder in which each entry holds the text content of followed
     * by the entry's own name, so extracted files can be checked by their content.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = new File(downloads, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(("content of " + entry).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /**
     * Every stored row uses user id u1; the md5 argument lets a test store either the archive's
     * real checksum or a different one.
     */
    private void storeRow(String sku, ProductStatus status, String fileName, String md5) {
        ProductInfo info = new ProductInfo();
        info.setProductSku(sku);
        info.setProductStatus(status);
        info.setFileName(fileName);
        info.setMd5CheckSum(md5);
        info.setUserId("u1");
        FileUtils.storeProduct(context, info);
    }

    private ProductStatus statusOf(String sku) {
        return new ProductStore().loadProduct(context, sku).getProductStatus();
    }

    private void runUntil(int count) throws InterruptedException {
        runUntil(count, 10000);
    }

    /**
     * Polls until count events have arrived or millis have passed, idling the main looper each
     * round so work posted to it runs. It returns quietly on timeout and leaves the next assertion
     * to fail.
     */
    private void runUntil(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void productRoundTripKeepsEveryFieldAndUpdatesByUser() {
        ProductInfo info = new ProductInfo();
        info.setProductSku("com.x.issue1");
        info.setParentSku("com.x");
        info.setDurationInDays(30);
        info.setDownloadUrl("http://host/issue1.zip");
        info.setProductStatus(ProductStatus.PURCHASED);
        info.setDownloadPath("/data/issue1");
        info.setMd5CheckSum("0123456789abcdef0123456789abcdef");
        info.setUserId("u1");
        info.setReceiptId(7);
        info.setPurchaseToken("token");
        info.setFileName("issue1.zip");
        info.setFileSize(2048);
        info.setProductType("ENTITLED");
        info.setCurrentRevision(0);
        info.setLatestRevision(3);
        info.setTitle("Issue 1");
        info.setFree(true);
        long now = FileUtils.currentTime();
        info.setTime(now);
        FileUtils.storeProduct(context, info);

        ProductInfo loaded = new ProductStore().loadProduct(context, "com.x.issue1");
        assertEquals("com.x", loaded.getParentSku());
        assertEquals(30, loaded.getDurationInDays());
        assertEquals("http://host/issue1.zip", loaded.getDownloadUrl());
        assertEquals(ProductStatus.PURCHASED, loaded.getProductStatus());
        assertEquals("/data/issue1", loaded.getDownloadPath());
        assertEquals("0123456789abcdef0123456789abcdef", loaded.getMd5CheckSum());
        assertEquals(7, loaded.getReceiptId());
        assertEquals("token", loaded.getPurchaseToken());
        assertEquals("issue1.zip", loaded.getFileName());
        assertEquals(2048, loaded.getFileSize());
        assertEquals("ENTITLED", loaded.getProductType());
        // The current revision is the one field not read back as stored: 0 goes in and 1 is
        // expected back.
        assertEquals(1, loaded.getCurrentRevision());
        assertEquals(3, loaded.getLatestRevision());
        assertEquals("Issue 1", loaded.getTitle());
        assertTrue(loaded.isFree());
        assertEquals(now, loaded.getTime());

        loaded.setProductStatus(ProductStatus.INSTALLED);
        FileUtils.storeProduct(context, loaded);
        assertEquals(ProductStatus.INSTALLED, statusOf("com.x.issue1"));
        // A row with an empty user id does not overwrite the stored one, so the status stays
        // INSTALLED after UPDATE is stored.
        loaded.setUserId("");
        loaded.setProductStatus(ProductStatus.UPDATE);
        FileUtils.storeProduct(context, loaded);
        assertEquals(ProductStatus.INSTALLED, statusOf("com.x.issue1"));
    }

    @Test
    public void unzipInstallsAVerifiedDownloadAndRefusesAWrongChecksumOrStatus() throws Exception {
        File good = zip("issue1.zip", "meta/manifest.xml", "images/a.png");
        // The real checksum together with the DOWNLOADING status is what lets this archive
        // install.
        storeRow("com.x.issue1", ProductStatus.DOWNLOADING, "issue1.zip", FileUtils.computeMd5(good));
        new UnzipAsyncTask(context, downloads.getAbsolutePath(), "com.x.issue1", listener).execute();
        runUntil(2);
        // A good install reports exactly EXTRACTING and then INSTALLED, nothing else.
        assertEquals("[com.x.issue1:EXTRACTING, com.x.issue1:INSTALLED]", events.toString());
        assertEquals(ProductStatus.INSTALLED, statusOf("com.x.issue1"));
        assertEquals("content of images/a.png",
                new String(Files.readAllBytes(new File(storage, "com.x.issue1/images/a.png").toPath()), StandardCharsets.UTF_8));

        events.clear();
        zip("issue2.zip", "meta/manifest.xml");
        // A checksum other than the archive's sends the product back to PURCHASED, reports error
        // 610 and leaves no extracted folder behind.
        storeRow("com.x.issue2", ProductStatus.DOWNLOADING, "issue2.zip", "00000000000000000000000000000000");
        new UnzipAsyncTask(context, downloads.getAbsolutePath(), "com.x.issue2", listener).execute();
        runUntil(3);
        assertEquals("[com.x.issue2:EXTRACTING, com.x.issue2:PURCHASED, error:610]", events.toString());
        assertFalse(new File(storage, "com.x.issue2").exists());
        assertEquals(ProductStatus.PURCHASED, statusOf("com.x.issue2"));

        events.clear();
        // Running again for the product that is already INSTALLED produces no callback within one
        // second, so an installed product is not extracted again.
        new UnzipAsyncTask(context, downloads.getAbsolutePath(), "com.x.issue1", listener).execute();
        runUntil(1, 1000);
        assertTrue(events.isEmpty());
    }

    @Test
    public void unzipFailsForAnArchiveThatBreaksOffAndAChecksumOfNoFile() throws Exception {
        File broken = zip("issue4.zip", "meta/manifest.xml", "images/a.png");
        byte[] bytes = Files.readAllBytes(broken.toPath());
        // Finds the second local file header signature, starting the search at 4 to skip the
        // header at offset 0.
        int second = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("PK\003\004", 4);
        // A ZIP local header is 30 bytes, followed by the name and the extra field, whose lengths
        // sit at offsets 26 and 28. Only their low bytes are read, which is enough for these short
        // names. For images/a.png, 12 name bytes, this overwrites the first data byte of the
        // second entry, so the first entry stays readable but extraction fails partway.
        bytes[second + 30 + (bytes[second + 26] & 0xff) + (bytes[second + 28] & 0xff)] = (byte) 0xff;
        Files.write(broken.toPath(), bytes);
        // The checksum is taken after the corruption, so the failure comes from extraction itself
        // and not from checksum verification.
        storeRow("com.x.issue4", ProductStatus.DOWNLOADING, "issue4.zip", FileUtils.computeMd5(broken));
        new UnzipAsyncTask(context, downloads.getAbsolutePath(), "com.x.issue4", listener).execute();
        runUntil(3);
        // A failed extraction reports the same sequence as a wrong checksum.
        assertEquals("[com.x.issue4:EXTRACTING, com.x.issue4:PURCHASED, error:610]", events.toString());

        try {
            // computeMd5 throws FileNotFoundException for a missing file instead of returning a
            // value.
            FileUtils.computeMd5(new File(downloads, "missing.zip"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void unzipWithoutAStoragePathExtractsIntoTheDownloadFolderBesideABrokenLink() throws Exception {
        // Clearing the preferences removes the storage path set in setUp.
        context.getSharedPreferences(FpIapConstants.logTag, FpIapConstants.privateMode).edit().clear().commit();
        // A dangling symbolic link sits in the download folder, and extraction beside it must
        // still succeed.
        Files.createSymbolicLink(new File(downloads, "gone").toPath(), new File(downloads, "nothing").toPath());
        File good = zip("issue5.zip", "meta/manifest.xml");
        storeRow("com.x.issue5", ProductStatus.DOWNLOADING, "issue5.zip", FileUtils.computeMd5(good));
        new UnzipAsyncTask(context, downloads.getAbsolutePath(), "com.x.issue5", listener).execute();
        runUntil(2);
        assertEquals("[com.x.issue5:EXTRACTING, com.x.issue5:INSTALLED]", events.toString());
        // Without a storage path, entries land directly in the download folder, not under a sku
        // folder.
        assertTrue(new File(downloads, "meta/manifest.xml").isFile());
    }

    @Test
    public void zipExtractionSkipsEntriesThatLeaveTheFolder() throws Exception {
        // ../outside.txt would resolve to storage itself, next to target.
        File archive = zip("evil.zip", "../outside.txt", "inside/ok.txt");
        File target = new File(storage, "target");
        ZipUtils.unzipFile(archive, target);
        assertTrue(new File(target, "inside/ok.txt").exists());
        // The escaping entry is skipped, while inside/ok.txt is still written.
        assertFalse(new File(storage, "outside.txt").exists());
    }

    @Test
    public void downloadCompleteBroadcastUnzipsTheRegisteredSku() throws Exception {
        File good = zip("issue3.zip", "meta/manifest.xml");
        storeRow("com.x.issue3", ProductStatus.DOWNLOADING, "issue3.zip", FileUtils.computeMd5(good));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://host/issue3.zip"))
                .setDestinationUri(Uri.fromFile(good)));
        // The DownloadManager shadow records the request, and setStatus marks it successful before
        // any broadcast arrives.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The registry maps the download id to the sku that the receiver unzips.
        DownloadRegistry registry = new DownloadRegistry();
        registry.add(id, "com.x.issue3");

        FPBroadcastReceiver receiver = new FPBroadcastReceiver(listener, registry, manager);
        // An id one past the registered one is ignored and produces no callbacks.
        receiver.onReceive(context, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertTrue(events.isEmpty());
        receiver.onReceive(context, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        runUntil(2);
        assertEquals("[com.x.issue3:EXTRACTING, com.x.issue3:INSTALLED]", events.toString());
        assertTrue(new File(storage, "com.x.issue3/meta/manifest.xml").exists());
    }

    @Test
    public void loggerAppendsLinesToTheLogFileInTheStoragePath() throws Exception {
        // Mounted external storage with registered free space lets initialize succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        assertTrue(FpIapLogger.initialize(context));
        FpIapLogger.logInfo("first line");
        FpIapLogger.logException(new IllegalStateException("broken"));
        // The log is written to application.log in the storage path set in setUp.
        String log = new String(Files.readAllBytes(new File(storage, "application.log").toPath()), StandardCharsets.UTF_8);
        // Lines are tab-separated with a level column; an exception is logged as FATAL with its
        // class and message, together with a separate header line.
        assertTrue(log, log.contains("\t\tINFO\t\tfirst line"));
        assertTrue(log, log.contains("\t\tFATAL\t\tjava.lang.IllegalStateException: broken"));
        assertTrue(log, log.contains("FP IAP SDK Exception at "));
    }
}
