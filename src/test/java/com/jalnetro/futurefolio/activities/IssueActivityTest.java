/*
 * Robolectric tests of the issue reader, each unpacking the sample issue, sometimes after
 * rewriting one of its XML, route or table files, and opening it with open or openBuilt. Tests act
 * through the activity's own fields and methods, such as goToPage, a TapEffect passed to
 * scheduleAction, the overlays and the page view's objects, or through simulated taps. Page
 * changes finish only after the looper has run, so tests wait on the page name and pageBuilt
 * before checking. unpack is called at most once per sku within a test.
 */
package com.jalnetro.futurefolio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalnetro.futurefolio.TestIssues.unpack;
import static com.jalnetro.futurefolio.TestIssues.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.contentView.ContentItem;
import com.jalnetro.futurefolio.contentView.OverlayView;
import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.layout.NamedStrings;
import com.jalnetro.futurefolio.layout.TapEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    /**
     * Opens the folder with the iPad rendition through an explicit intent, passing its absolute
     * path, and runs create, start and resume.
     */
    static IssueActivity open(File folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class)
                .putExtra(IssueActivity.EXTRA_ISSUE, folder.getAbsolutePath())
                .putExtra(IssueActivity.EXTRA_RENDITION, IssueActivity.RENDITION_IPAD);
        return Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
    }

    /**
     * Finds a page view by its tag in the pager, such as Page0 for the first page; null when no
     * view has the tag.
     */
    static PageView page(IssueActivity activity, String tag) {
        return (PageView) activity.findViewById(R.id.pager).findViewWithTag(tag);
    }

    /** An issue folder, opened on its first page once that is built. */
    static IssueActivity openBuilt(File folder) {
        IssueActivity activity = open(folder);
        // getPageView() is checked for null first, as there may be no current page view yet.
        waitUntil(() -> activity.getPageView() != null && activity.getPageView().pageBuilt);
        return activity;
    }

    /** The sample issue, opened on its cover. */
    static IssueActivity openSample() throws Exception {
        return openBuilt(unpack("mag.issue1"));
    }

    /** The cover's headline story of an issue folder, once it has been given its HTML. */
    static android.webkit.WebView headline(File folder) {
        // The headline layer is a container whose first child is the story's WebView.
        android.webkit.WebView story = (android.webkit.WebView) ((android.view.ViewGroup) layer(openBuilt(folder), "headline")).getChildAt(0);
        // The story's HTML arrives through loadDataWithBaseURL, which the shadow records; null
        // means nothing has been loaded yet.
        waitUntil(() -> shadowOf(story).getLastLoadDataWithBaseURL() != null);
        return story;
    }

    static void waitForPage(IssueActivity activity, String name) {
        // A page counts as reached only when the current page view carries that name and reports
        // itself built.
        waitUntil(() -> activity.getPageView() != null && name.equals(activity.getPageView().pageInfo.name)
                && activity.getPageView().pageBuilt);
    }

    /** A finger put down and lifted on the middle of the view. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Takes the view's centre in screen coordinates: a view at (10, 20) sized 100 by 40 gives
        // x = 60 and y = 40.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down at the same point, so the pair reads as a tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View layer(IssueActivity activity, String name) {
        // Takes the first of the objects with that layer name and returns its view; throws if the
        // page has none.
        return activity.getPageView().findObjects(name).get(0).getView();
    }

    static void run(IssueActivity activity, String type) {
        TapEffect effect = new TapEffect();
        effect.tapEffectType = type;
        // playCount 1 lets the effect run once; it is scheduled on the current page view.
        effect.playCount = 1;
        activity.getPageView().scheduleAction(effect, null, false);
    }

    @Test
    public void theFirstPageIsBuiltAndShownWithAnItemPerLayer() throws Exception {
        IssueActivity activity = open(unpack("mag.issue1"));
        // Waits on the tagged pager child rather than getPageView(), so the check is on the view
        // actually shown.
        waitUntil(() -> page(activity, "Page0") != null && page(activity, "Page0").getVisibility() == View.VISIBLE);
        PageView cover = page(activity, "Page0");
        assertTrue(cover.pageBuilt);
        // One content item is built for each element of the page.
        assertEquals(cover.page.elements.size(), cover.objects.size());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(3, activity.issue.sections.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anIssueWithNoPagesEndsWithItsMessage() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty");
        // An issue whose manifest has a title but lists no pages.
        new File(folder, "meta").mkdirs();
        Files.write(new File(folder, "meta/manifest.xml").toPath(),
                "<issue><manifestsStyle>0</manifestsStyle><title>Empty</title></issue>".getBytes("UTF-8"));
        IssueActivity activity = open(folder);
        // The activity must close itself; the latest toast's message view then holds the no_pages
        // text.
        waitUntil(activity::isFinishing);
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(activity.getString(R.string.no_pages), message.getText().toString());
    }

    @Test
    public void pagesAreReachedByJumpSwipeAndHistory() throws Exception {
        IssueActivity activity = openSample();
        // goToPage takes a section and a page within it; section 1, page 1 is features2.
        activity.goToPage(1, 1);
        waitForPage(activity, "features2");
        run(activity, "TAP_PREVIOUSPAGE");
        waitForPage(activity, "cover");
        run(activity, "TAP_NEXTPAGE");
        waitForPage(activity, "features2");
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        waitForPage(activity, "interactive");
        // Five page changes were made, yet the history ends as these three names, so going back
        // and forth between cover and features2 leaves no extra entries.
        assertEquals("[cover, features2, interactive]", activity.history.toString());
    }

    @Test
    public void theMenuShowsTheChromeWhoseContentsAndJumpBarLeadToAPage() throws Exception {
        IssueActivity activity = openSample();
        // overlays holds the top bar first and the bottom jump bar second; the chrome starts
        // hidden.
        OverlayView top = activity.overlays.get(0);
        OverlayView bottom = activity.overlays.get(1);
        assertEquals(View.GONE, top.getVisibility());

        // Button 0 of the top bar shows the chrome; its animation must end before visibility and
        // alpha are checked.
        top.getButtons().get(0).performClick();
        waitUntil(() -> !activity.menuAnimating);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(1f, bottom.getAlpha(), 0f);
        // The jump bar holds a view tagged with each page name, used again at the end of the test
        // to jump.
        assertTrue(bottom.findViewWithTag("interactive") != null);

        // Button 2 opens the table of contents, a container whose child 0 is the filter field and
        // child 1 the list.
        top.getButtons().get(2).performClick();
        View contents = activity.findViewById(R.id.pager_layout).findViewWithTag("TABLE_OF_CONTENTS");
        ListView list = (ListView) ((android.view.ViewGroup) contents).getChildAt(1);
        // Four rows unfiltered; typing "more features" leaves a single row, which leads to
        // features2.
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) ((android.view.ViewGroup) contents).getChildAt(0)).setText("more features");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        waitForPage(activity, "features2");
        // Choosing a row also closes the contents and the menu; both flags must clear before the
        // menu is opened again.
        waitUntil(() -> !activity.menuAnimating && !activity.tocOpen);

        top.getButtons().get(0).performClick();
        waitUntil(() -> !activity.menuAnimating);
        bottom.findViewWithTag("interactive").performClick();
        waitForPage(activity, "interactive");
    }

    @Test
    public void everyLayerTypeOfTheSampleIssueIsBuiltAsItsView() throws Exception {
        IssueActivity activity = openSample();
        Map<String, String> built = new HashMap<>();
        // Visits the first page of each of the three sections and records, per layer name, the
        // simple class name of the view built for it; an equal name on a later page would
        // overwrite the entry.
        for (int section = 0; section < 3; section++) {
            activity.goToPage(section, 0);
            String name = activity.issue.sections.get(section).get(0).name;
            waitForPage(activity, name);
            for (ContentItem item : activity.getPageView().objects) {
                built.put(item.getConfiguration().getLayer().name, item.getClass().getSimpleName());
            }
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("photo", "SlideshowView");
        expected.put("headline", "StoryContainerView");
        expected.put("box1", "ClippedItemsView");
        expected.put("clip", "VideoPlayerView");
        expected.put("table1", "GridTableView");
        expected.put("map1", "MapContainerView");
        expected.put("animation", "AnimationView");
        expected.put("spin", "PageFrameView");
        expected.put("scratch", "ScratchPaintView");
        expected.put("paint", "ScratchPaintView");
        expected.put("like", "ToggleImageView");
        expected.put("zoom", "ImageSlideView");
        expected.put("carousel", "ImageSlideView");
        // The maps must match exactly, so adding or removing a layer on these pages, or a change
        // in the view class built for one, fails the test.
        assertEquals(expected, built);
    }

    @Test
    public void aStoryWhoseTextHoldsALinkKeepsItsWordsAroundTheLinksUrl() throws Exception {
        File folder = unpack("mag.issue1");
        File cover = new File(folder, "meta/cover.xml");
        // Replaces the cover story's sample sentence with one holding an anchor; the next activity
        // opened on the folder reads the rewritten file.
        Files.write(cover.toPath(), new String(Files.readAllBytes(cover.toPath()), "UTF-8").replace("Hello &amp; welcome. Tap the photo.",
                "Plain words before <a href=\"http://example.org/inside\">inside link</a> and after.").getBytes("UTF-8"));
        android.webkit.WebView story = headline(folder);
        String html = shadowOf(story).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Plain words before http://example.org/inside and after.</p>"));
        assertFalse(story.getSettings().getAllowUniversalAccessFromFileURLs());

        // Reads the file as the first rewrite left it, so the sentence replaced is the one written
        // above; autoFormat is switched to 1 in the same write.
        Files.write(cover.toPath(), new String(Files.readAllBytes(cover.toPath()), "UTF-8")
                .replace("Plain words before <a href=\"http://example.org/inside\">inside link</a> and after.", "See http://example.org/one and http://example.org/two.")
                .replace("<autoFormat>0</autoFormat>", "<autoFormat>1</autoFormat>").getBytes("UTF-8"));
        // headline opens a new activity on the folder; with autoFormat on, each bare URL is
        // wrapped in a link and a font tag, and the text between them is kept.
        String links = shadowOf(headline(folder)).getLastLoadDataWithBaseURL().data;
        assertTrue(links, links.contains("See <a href=\"http://example.org/one\"><font color=\"20C4F4\">http://example.org/one</font></a> and "
                + "<a href=\"http://example.org/two\"><font color=\"20C4F4\">http://example.org/two</font></a>."));
    }

    @Test
    public void theRouteMapShowsItsLoopRouteStopAndMarkerWhoseTapRunsItsEffect() throws Exception {
        File folder = unpack("mag.issue1");
        // A route file with one waypoint named Start and a track of four points whose last equals
        // its first, so the route is a closed loop.
        Files.write(new File(folder, "routes/route.gpx").toPath(), ("<gpx version=\"1.1\"><wpt lat=\"51.5\" lon=\"-0.25\"><name>Start</name></wpt>"
                + "<trk><trkseg><trkpt lat=\"51.5\" lon=\"-0.25\"/><trkpt lat=\"51.75\" lon=\"-0.125\"/>"
                + "<trkpt lat=\"52\" lon=\"-0.25\"/><trkpt lat=\"51.5\" lon=\"-0.25\"/></trkseg></trk></gpx>").getBytes("UTF-8"));
        IssueActivity activity = openBuilt(folder);
        activity.goToPage(1, 0);
        waitForPage(activity, "features");
        View map = layer(activity, "map1");
        // The map layer hosts a fragment under the layer view's id, found through the fragment
        // manager once it is attached.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(map.getId()) != null);
        com.google.android.gms.maps.GoogleMap shown = ((com.google.android.gms.maps.SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(map.getId())).getMap();
        waitUntil(() -> shown.polylines.size() == 1);
        // All four track points make up the single polyline, the repeated closing point included.
        assertEquals(4, shown.polylines.get(0).points.size());
        assertEquals(2, shown.markers.size());
        // Two markers: one titled Office, which the route file does not contain, comes first, then
        // the file's Start waypoint.
        assertEquals("Office", shown.markers.get(0).options.title);
        assertEquals("Start", shown.markers.get(1).options.title);

        java.util.Locale locale = java.util.Locale.getDefault();
        // The info-window click runs under a German default locale, whose decimal separator is a
        // comma; finally restores the old default so later tests keep theirs.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            shown.infoWindowListener.onInfoWindowClick(shown.markers.get(0));
        } finally {
            java.util.Locale.setDefault(locale);
        }
        waitForPage(activity, "cover");
    }

    @Test
    public void aRouteParsedBeforeItsMapIsReadyIsDrawnWhenTheMapComes() throws Exception {
        IssueActivity activity = openSample();
        // The fragment is given its route before it is attached to any activity.
        com.jalnetro.futurefolio.a.RouteMapFragment fragment = new com.jalnetro.futurefolio.a.RouteMapFragment();
        fragment.setRoute(0, 51.5, -0.12, 12, true, false, false, "routes/route.gpx", 0xff0000ff, 0, true, null);
        // routePoints is private and read by reflection; the wait ends once the route is parsed
        // while there is still no map.
        java.lang.reflect.Field points = com.jalnetro.futurefolio.a.RouteMapFragment.class.getDeclaredField("routePoints");
        points.setAccessible(true);
        waitUntil(() -> {
            try {
                return points.get(fragment) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // Drains the main looper once so anything posted during parsing runs before the fragment
        // is added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.pager_layout, fragment).commit();
        // Attaching the fragment afterwards must still draw the parsed route as one polyline.
        waitUntil(() -> fragment.getMap() != null && fragment.getMap().polylines.size() == 1);
    }

    @Test
    public void theBrowserShowsOneFragmentAfterTheActivityIsRecreated() {
        // The browser is given a url extra and a six-element boolean values extra; recreate then
        // destroys and rebuilds it as a configuration change would.
        org.robolectric.android.controller.ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "http://example.org/").putExtra("values", new boolean[6])).setup();
        browser.recreate();
        // One child means the rebuilt activity did not add a second fragment beside the one the
        // fragment manager restored.
        assertEquals(1, ((android.view.ViewGroup) browser.get().findViewById(R.id.browser_container)).getChildCount());
    }

    @Test
    public void anImageNotYetOnDiskGetsNoCachedSize() throws Exception {
        openSample();
        // A one-element array lets the lambda set a flag the test can read.
        boolean[] sized = new boolean[1];
        com.jalnetro.futurefolio.utils.BitmapSizeLoader loader = new com.jalnetro.futurefolio.utils.BitmapSizeLoader();
        loader.setListener(opts -> sized[0] = true);
        // Runs on the loader's own executor with an image path the issue does not contain.
        loader.executeOnExecutor(com.jalnetro.futurefolio.utils.BitmapSizeLoader.executor, "images/missing.png");
        waitUntil(() -> sized[0]);
        // Once the listener has fired, no cached size may be keyed by the missing file.
        for (String key : com.jalnetro.futurefolio.utils.ImageLoadTask.imageSizes.keySet()) {
            assertFalse(key, key.endsWith("missing.png"));
        }
    }

    @Test
    public void aMoviePlaysInPlaceOrFullScreenAndGoesOnWhereFullScreenLeftIt() throws Exception {
        IssueActivity activity = openSample();
        activity.goToPage(1, 0);
        waitForPage(activity, "features");
        com.jalnetro.futurefolio.contentView.VideoPlayerView clip =
                (com.jalnetro.futurefolio.contentView.VideoPlayerView) activity.getPageView().findObjects("clip").get(0);
        // The in-place player starts playing and is paused before the full-screen request.
        clip.play();
        assertTrue(clip.videoView.isPlaying());
        clip.videoView.pause();

        TapEffect movie = new TapEffect();
        movie.tapEffectType = "TAP_PLAYMOVIE";
        movie.tapEffectData = "movies/clip.mp4";
        movie.playCount = 1;
        activity.getPageView().scheduleAction(movie, null, false);
        // TAP_PLAYMOVIE starts FullScreenVideo for a result; the request code and a path extra
        // naming an existing file are checked.
        org.robolectric.shadows.ShadowActivity.IntentForResult full = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FullScreenVideo.class.getName(), full.intent.getComponent().getClassName());
        assertEquals(28652, full.requestCode);
        assertTrue(new File(full.intent.getStringExtra("path")).isFile());

        // The result's name and position of 500 ms tell which player resumes and where; the
        // in-place clip must play again from there.
        shadowOf(activity).receiveResult(full.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("name", "clip").putExtra("position", 500));
        assertTrue(clip.videoView.isPlaying());
        assertEquals(500, clip.videoView.getCurrentPosition());
    }

    @Test
    public void tapEffectsSetVariablesAndJumpOnlyWhenTheirConditionHolds() throws Exception {
        IssueActivity activity = openSample();
        // After the first open, VISITS holds "1".
        assertEquals("1", activity.getVariables().get("VISITS"));

        activity.getVariables().put("VISITS", "0");
        // With VISITS at 0, the headline's tap effect does not jump and the cover stays.
        tap(layer(activity, "headline"));
        assertEquals("cover", activity.getPageView().pageInfo.name);

        activity.getVariables().put("VISITS", "1");
        tap(layer(activity, "headline"));
        // With VISITS at 1, the same tap jumps to features.
        waitForPage(activity, "features");

        activity.goToPage(0, 0);
        waitForPage(activity, "cover");
        TapEffect next = new TapEffect();
        next.tapEffectType = "TAP_JUMPTOPAGE";
        next.tapEffectData = "features2";
        next.playCount = 1;
        // A condition on the photo layer with check "nover"; with value note it does not hold, so
        // the jump is refused, checked right after scheduling.
        NamedStrings apart = new NamedStrings();
        apart.key = "photo";
        apart.check = "nover";
        apart.value = "note";
        next.conditions.add(apart);
        activity.getPageView().scheduleAction(next, null, false);
        assertEquals("cover", activity.getPageView().pageInfo.name);
        // Changing the value of the same condition object to like makes it hold, and the same
        // effect now jumps to features2.
        apart.value = "like";
        activity.getPageView().scheduleAction(next, null, false);
        waitForPage(activity, "features2");
    }

    @Test
    public void aScrollingPageIsMeasuredAtItsOwnSize() throws Exception {
        IssueActivity activity = openSample();
        activity.goToPage(1, 0);
        waitForPage(activity, "features");
        // The page view's first child is the scrolling container, whose first child is the page's
        // content.
        View inner = ((android.view.ViewGroup) activity.getPageView().getChildAt(0)).getChildAt(0);
        waitUntil(() -> inner.getMeasuredWidth() != 0);
        // getMeasuredHeightAndState includes the state bits, so equality with the layout height
        // means the content was measured at exactly that height with no too-small flag.
        assertEquals(inner.getLayoutParams().height, inner.getMeasuredHeightAndState());
    }

    @Test
    public void contentsRowsShowOnlyTheirOwnPreview() throws Exception {
        // With invalid image data refused, a file that cannot be read yields no bitmap.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        File folder = unpack("mag.issue1");
        new File(folder, "meta/preview-0003.jpg").delete();
        IssueActivity activity = openBuilt(folder);
        activity.overlays.get(0).getButtons().get(2).performClick();
        View contents = activity.findViewById(R.id.pager_layout).findViewWithTag("TABLE_OF_CONTENTS");
        ListView list = (ListView) ((android.view.ViewGroup) contents).getChildAt(1);
        // Row 0 is built fresh and shows its preview.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((ImageView) row.findViewById(R.id.toc_list_item_image)).getDrawable() != null);
        // Row 2 is built by reusing row 0's view and must show no drawable rather than keep row
        // 0's image, since its preview cannot be loaded.
        row = list.getAdapter().getView(2, row, list);
        assertEquals(null, ((ImageView) row.findViewById(R.id.toc_list_item_image)).getDrawable());
    }

    /** The features page with its table file replaced, and the table's list view. */
    static ListView table(String xml) throws Exception {
        // Replaces the table file before opening, so table1 on the features page is built from the
        // given XML; its list is the first child of the layer's view.
        File folder = unpack("mag.issue1");
        Files.write(new File(folder, "tables/table1.xml").toPath(), xml.getBytes("UTF-8"));
        IssueActivity activity = openBuilt(folder);
        activity.goToPage(1, 0);
        waitForPage(activity, "features");
        return (ListView) ((android.view.ViewGroup) layer(activity, "table1")).getChildAt(0);
    }

    @Test
    public void aTableWithoutRowsTakesATouch() throws Exception {
        ListView table = table("<table><enableSorting>true</enableSorting></table>");
        long now = SystemClock.uptimeMillis();
        // A touch on a table with sorting enabled but no rows must not throw; the adapter then has
        // no items.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0, table.getAdapter().getCount());
    }

    @Test
    public void aDateTagThatIsNoDateShowsNoText() throws Exception {
        // One section with one header and one row whose single cell, once the XML entities are
        // read, holds tag-like text that is not a date.
        ListView table = table("<table><section R=\"0\" G=\"0\" B=\"0\" A=\"100\" backR=\"255\" backG=\"255\" backB=\"255\" backA=\"100\">"
                + "<headers><header width=\"60\">Day</header></headers><rows><row tapEffectType=\"\" tapEffectData=\"\" backgroundImage=\"\">"
                + "<cell R=\"0\" G=\"0\" B=\"0\" A=\"100\" backR=\"255\" backG=\"255\" backB=\"255\" backA=\"100\">&lt;2012.x&gt;</cell>"
                + "</row></rows></section></table>");
        View row = table.getAdapter().getView(1, null, table);
        // The cell's text view has id 0 and must be empty.
        assertEquals("", ((TextView) row.findViewById(0)).getText().toString());
    }

    @Test
    public void readingModeShowsTheSlideshowsDotsAboveItsPager() throws Exception {
        IssueActivity activity = openSample();
        com.jalnetro.futurefolio.contentView.SlideshowView photo =
                (com.jalnetro.futurefolio.contentView.SlideshowView) activity.getPageView().findObjects("photo").get(0);
        // Loading the slideshow with the activity adds views to the activity's content frame.
        photo.loadContent(activity, "#336699");
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // The indicator is the last child, so it is drawn above the pager added before it.
        assertTrue(last instanceof com.viewpagerindicator.CirclePageIndicator);
    }

    @Test
    public void eachToggleGroupWithoutASelectionSelectsItsOwnToggle() throws Exception {
        File folder = unpack("mag.issue1");
        File page = new File(folder, "meta/interactive.xml");
        String xml = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        // Cuts the like layer's XML from its opening tag up to the zoom layer's; this depends on
        // the four-space indentation, as indexOf would give -1 and substring would throw
        // otherwise.
        String like = xml.substring(xml.indexOf("    <layer type=\"image\" name=\"like\""), xml.indexOf("    <layer type=\"image\" name=\"zoom\""));
        // Inserts a copy right after it, named like2 and with its group text changed from likes to
        // others, so the page holds two groups of one toggle each.
        Files.write(page.toPath(), xml.replace(like, like + like.replace("\"like\"", "\"like2\"").replace(">likes<", ">others<")).getBytes("UTF-8"));
        IssueActivity activity = openBuilt(folder);
        activity.goToPage(2, 0);
        waitForPage(activity, "interactive");
        assertTrue(layer(activity, "like").isSelected());
        assertTrue(layer(activity, "like2").isSelected());
    }

    @Test
    public void sharingOffersTheGivenWaysAndThePhotoOpensThePictureViewer() throws Exception {
        IssueActivity activity = openSample();
        tap(layer(activity, "photo"));
        // Tapping the photo opens the picture viewer with the slideshow's image paths joined by
        // commas.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("images/a.png,images/b.png", viewer.getStringExtra("fileNames"));

        activity.goToPage(1, 1);
        waitForPage(activity, "features2");
        // The wipe layer on features2 opens the share dialog, whose buttons show only some ways of
        // sharing.
        tap(layer(activity, "wipe"));
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, share.findViewById(R.id.shareWithFacebookButton).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.shareWithTwitterButton).getVisibility());
        share.findViewById(R.id.shareWithEmailButton).performClick();
        // Email sharing starts a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
