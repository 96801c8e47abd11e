/*
 * Robolectric tests that drive the PDF viewer MuPDFActivity and ThumbnailGeneratorService against
 * an issue unpacked before each test. viewer() builds the activity with the issue name and folder
 * extras. The helpers find buttons by their label and check that the rendered page bitmap is not
 * blank. The tests cover paging that stops at the last page, thumbnail files together with a page
 * callback, the search dialog, and the remembered last page that reset clears.
 */
package com.artifex.mupdf;

import static com.jalnetro.futurefolio.TestIssues.unpack;
import static com.jalnetro.futurefolio.TestIssues.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnetro.futurefolio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Robolectric draw real bitmaps, which hasInk and the thumbnail size
 * checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfIssueTest {

    private File folder;

    @Before
    public void unpackThePdfIssue() throws Exception {
        // Runs before each test; every test reads the issue from the folder this returns.
        folder = unpack("mag.issue4");
    }

    private ActivityController<MuPDFActivity> viewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuPDFActivity.class)
                .putExtra("IssueName", "Winter issue").putExtra("IssuePath", folder.getPath() + "/");
        // setup drives the activity through create, start and resume, so the tests can inspect the
        // first page as soon as get returns.
        return Robolectric.buildActivity(MuPDFActivity.class, intent).setup();
    }

    /**
     * Depth-first search for a Button whose text equals the label. It returns null when nothing
     * matches, and the caller's click then throws NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasInk(MuPDFActivity viewer) {
        // Assumes the page view holds a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap page = ((BitmapDrawable) viewer.pageView.getDrawable()).getBitmap();
        // Samples every second pixel in both directions and treats a red channel under 128 as ink,
        // so a white page returns false. For a 600 by 800 page that is at most 300 times 400
        // reads.
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                if (Color.red(page.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void viewerShowsTheTitleAndPagesThroughTheIssue() {
        MuPDFActivity viewer = viewer().get();
        assertEquals("Winter issue", viewer.getTitle().toString());
        assertEquals(0, viewer.page);
        assertTrue(hasInk(viewer));
        View screen = viewer.findViewById(android.R.id.content);
        // Five Next clicks on the four-page issue end on index 3, so paging stops at the last page
        // rather than wrapping or throwing.
        for (int i = 0; i < 5; i++) {
            button(screen, "Next").performClick();
        }
        assertEquals(3, viewer.page);
        button(screen, "Previous").performClick();
        assertEquals(2, viewer.page);
    }

    @Test
    public void thumbnailsAreWrittenForEveryPageAndARequestIsCalledBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbnailGeneratorService.class)
                .putExtra("magazineDirectory", folder.getPath())
                .putExtra("thumbnailWidth", 140).putExtra("thumbnailHeight", 180);
        ThumbnailGeneratorService service = Robolectric.buildIntentService(ThumbnailGeneratorService.class, intent).create().get();
        List<Integer> called = new ArrayList<Integer>();
        ((ThumbnailBinder) service.onBind(intent)).getService().requestThumbnail(2, called::add);
        // The request for page 2 is made through the binder before onHandleIntent runs, so the
        // service must keep it and call it back while generating.
        service.onHandleIntent(intent);
        assertEquals(List.of(2), called);
        // Pages 0 to 3 each get a 140 by 180 file; only the bounds are decoded, so the sizes are
        // checked without loading any pixels.
        for (int page = 0; page < 4; page++) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ThumbnailGeneratorService.thumbnailPath(folder.getPath(), page), bounds);
            assertEquals(140, bounds.outWidth);
            assertEquals(180, bounds.outHeight);
        }
        // No file for index 4 shows that generation stops at the page count.
        assertFalse(new File(ThumbnailGeneratorService.thumbnailPath(folder.getPath(), 4)).exists());
    }

    @Test
    public void searchListsThePagesWithHitsAndMovesToTheOneChosen() {
        MuPDFActivity viewer = viewer().get();
        // A bare RoboMenuItem opens the search dialog, which the test then takes as the latest
        // dialog.
        viewer.onOptionsItemSelected(new RoboMenuItem());
        // The search view leads to the dialog's root view, from which the query, the status text
        // and the result list are looked up.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.search_page_search_view).getRootView();
        SearchView query = (SearchView) dialog.findViewById(R.id.search_page_search_view);
        TextView status = (TextView) dialog.findViewById(R.id.search_page_textView1);
        ListView results = (ListView) dialog.findViewById(R.id.search_page_results_list);

        query.setQuery("magazine", true);
        // Search finishes asynchronously, so the test polls until the status text begins with
        // Results.
        waitUntil(() -> status.getText().toString().startsWith("Results"));
        assertEquals("Results: 2", status.getText().toString());
        assertEquals(2, results.getAdapter().getCount());
        // Labels are one-based: hits on Page 2 and Page 4 are page indexes 1 and 3.
        assertEquals("Page 2", results.getAdapter().getItem(0).toString());
        assertEquals("Page 4", results.getAdapter().getItem(1).toString());
        // Clicking row 1, Page 4, moves the viewer to index 3.
        results.performItemClick(null, 1, 1);
        assertEquals(3, viewer.page);

        viewer.onOptionsItemSelected(new RoboMenuItem());
        View again = ShadowDialog.getLatestDialog().findViewById(R.id.search_page_search_view).getRootView();
        ((SearchView) again.findViewById(R.id.search_page_search_view)).setQuery("zebra", true);
        TextView noHits = (TextView) again.findViewById(R.id.search_page_textView1);
        // A query with no hits shows the FTR_NOSEARCHRESULTS string in place of a count.
        waitUntil(() -> noHits.getText().toString().equals(viewer.getString(R.string.FTR_NOSEARCHRESULTS)));
    }

    @Test
    public void resettingAnIssueForgetsThePageItWasLeftAt() {
        ActivityController<MuPDFActivity> first = viewer();
        first.get().goToPage(2);
        // After goToPage(2), destroying the first viewer keeps that page remembered, so the next
        // viewer opens at 2.
        first.pause().stop().destroy();
        assertEquals(2, viewer().get().page);

        // reset takes a context and the issue path with its trailing slash; after it, a new viewer
        // starts at page 0.
        MuPDFActivity.reset(first.get(), folder.getPath() + "/");
        assertEquals(0, viewer().get().page);
    }
}
