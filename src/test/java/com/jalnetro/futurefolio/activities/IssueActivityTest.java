package com.jalnetro.futurefolio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Catalogue;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.contentView.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    /** The backend's issue zip, unpacked as the SDK unpacks a download. */
    static File unpack(String sku) throws IOException {
        Catalogue catalogue = Catalogue.load(new File("stubs/server/data"));
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "efs/" + sku);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(catalogue.zip(catalogue.product(sku))))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(folder, entry.getName());
                file.getParentFile().mkdirs();
                Files.copy(zip, file.toPath());
            }
        }
        return folder;
    }

    static IssueActivity open(File folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class)
                .putExtra(IssueActivity.EXTRA_ISSUE, folder.getAbsolutePath())
                .putExtra(IssueActivity.EXTRA_RENDITION, IssueActivity.RENDITION_IPAD);
        return Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static PageView page(IssueActivity activity, String tag) {
        return (PageView) activity.findViewById(R.id.pager).findViewWithTag(tag);
    }

    @Test
    public void theFirstPageIsBuiltAndShownWithAnItemPerLayer() throws Exception {
        IssueActivity activity = open(unpack("mag.issue1"));
        waitUntil(() -> page(activity, "Page0") != null && page(activity, "Page0").getVisibility() == View.VISIBLE);
        PageView cover = page(activity, "Page0");
        assertTrue(cover.pageBuilt);
        assertEquals(cover.page.elements.size(), cover.objects.size());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(3, activity.issue.sections.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anIssueWithNoPagesEndsWithItsMessage() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty");
        new File(folder, "meta").mkdirs();
        Files.write(new File(folder, "meta/manifest.xml").toPath(),
                "<issue><manifestsStyle>0</manifestsStyle><title>Empty</title></issue>".getBytes("UTF-8"));
        IssueActivity activity = open(folder);
        waitUntil(activity::isFinishing);
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(activity.getString(R.string.no_pages), message.getText().toString());
    }
}
