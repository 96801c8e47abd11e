/*
 * Helpers shared by the tests: unpack lays one issue of the backend's catalogue into the app's
 * files directory as a download would, and waitUntil runs the main looper until a condition holds
 * or 20 seconds pass.
 */
package com.jalnetro.futurefolio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Catalogue;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The backend's issues unpacked as the SDK unpacks a download, and waiting on the main looper. */
public final class TestIssues {

    private TestIssues() { }

    /**
     * Loads the catalogue from stubs/server/data relative to the working directory, zips the
     * product in memory and extracts each entry under files/efs/<sku>; sku mag.issue1 gives
     * files/efs/mag.issue1.
     */
    public static File unpack(String sku) throws IOException {
        Catalogue catalogue = Catalogue.load(new File("stubs/server/data"));
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "efs/" + sku);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(catalogue.zip(catalogue.product(sku))))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(folder, entry.getName());
                file.getParentFile().mkdirs();
                // Copies only the current entry, as the zip stream ends at each entry's boundary;
                // with no replace option, unpacking one sku twice into the same folder fails on
                // the first existing file.
                Files.copy(zip, file.toPath());
            }
        }
        return folder;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more after the loop, so a condition that turns true at the deadline still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
