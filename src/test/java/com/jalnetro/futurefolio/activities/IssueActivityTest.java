package com.jalnetro.futurefolio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalnetro.futurefolio.TestIssues.unpack;
import static com.jalnetro.futurefolio.TestIssues.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.contentView.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    static IssueActivity open(File folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class)
                .putExtra(IssueActivity.EXTRA_ISSUE, folder.getAbsolutePath())
                .putExtra(IssueActivity.EXTRA_RENDITION, IssueActivity.RENDITION_IPAD);
        return Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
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
