/*
 * Tests of the store screens against the backend held by BackendTestBase, with freshProcess run
 * before each test. Most start from store(), which opens the main window and waits for its four
 * issue rows; rows are found by title among the laid-out children. The buy button's label tells
 * each issue's state, reading take_me_to_my_issue once a download is done. Activities and services
 * a click starts are only recorded, so tests read the next started intent and build it themselves
 * when they need it running.
 */
package com.jalnetro.futurefolio.storefront;

import static com.jalnetro.futurefolio.TestIssues.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.artifex.mupdf.ThumbnailGeneratorService;
import com.jalnetro.efs.BackendTestBase;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.storage.PreferenceStore;
import com.jalnetro.futurefolio.NetworkStateReceiver;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.gcm.GcmService;
import com.jalnetro.futurefolio.utils.LoggingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1280dp")
public class StorefrontTest {

    @Before
    public void freshProcess() throws Exception {
        BackendTestBase.freshProcess();
    }

    private static PasswordScreen passwordScreen(String password) {
        // Builds the password screen, types the text and presses the button; the caller reads what
        // it started.
        PasswordScreen screen = Robolectric.buildActivity(PasswordScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.password_text)).setText(password);
        screen.findViewById(R.id.password_button).performClick();
        return screen;
    }

    /**
     * Looks only at rows currently laid out and matches the title text exactly; returns null when
     * no row has that title.
     */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.issue_title)).getText())) {
                return row;
            }
        }
        return null;
    }

    private static String label(View row) {
        return ((Button) row.findViewById(R.id.buy_button)).getText().toString();
    }

    /** The main window with the store's four issues listed, the free one downloaded when asked. */
    private static MainWindowController store(boolean downloadSpring) {
        MainWindowController main = Robolectric.buildActivity(MainWindowController.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list_view);
        waitUntil(() -> list.getChildCount() == 4);
        if (downloadSpring) {
            row(list, "Spring issue").findViewById(R.id.buy_button).performClick();
            // The label reading take_me_to_my_issue marks the free issue as downloaded.
            waitUntil(() -> main.getString(R.string.take_me_to_my_issue).equals(label(row(list, "Spring issue"))));
        }
        return main;
    }

    private static String texts(ViewGroup group, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Joins each child's text with a trailing ';': two children give "Spring issue;Autumn
            // issue;".
            all.append(((TextView) group.getChildAt(i).findViewById(id)).getText()).append(';');
        }
        return all.toString();
    }

    @Test
    public void theRightPasswordOpensTheStoreWhereAFreeIssueIsDownloadedAndRead() {
        Intent next = shadowOf(passwordScreen("YOUR_PASSWORD")).getNextStartedActivity();
        assertEquals(MainWindowController.class.getName(), next.getComponent().getClassName());
        MainWindowController main = Robolectric.buildActivity(MainWindowController.class, next).setup().get();
        // The main window has three action bar tabs.
        assertEquals(3, main.getActionBar().getTabCount());

        ListView list = (ListView) main.findViewById(R.id.list_view);
        // Rows and the Spring cover image appear asynchronously, so all are awaited together.
        waitUntil(() -> list.getChildCount() == 4 && row(list, "Spring issue") != null
                && ((ImageView) row(list, "Spring issue").findViewById(R.id.cover_image)).getDrawable() != null);
        View spring = row(list, "Spring issue");
        assertEquals("Issue 1", ((TextView) spring.findViewById(R.id.date_info)).getText().toString());
        // Summer shows Buy, while Autumn shows the storefront_download label.
        assertEquals("Buy", label(row(list, "Summer issue")));
        assertEquals(main.getString(R.string.storefront_download), label(row(list, "Autumn issue")));

        spring.findViewById(R.id.buy_button).performClick();
        waitUntil(() -> main.getString(R.string.take_me_to_my_issue).equals(label(row(list, "Spring issue"))));
        // After the download, the row's progress bar sits at 100.
        assertEquals(100, ((ProgressBar) row(list, "Spring issue").findViewById(R.id.download_spinner)).getProgress());
        // Clears earlier recorded activities so the next one read is what the second click starts:
        // the reader with an issue path.
        shadowOf(main).clearNextStartedActivities();
        row(list, "Spring issue").findViewById(R.id.buy_button).performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), reader.getComponent().getClassName());
        assertNotNull(reader.getStringExtra(IssueActivity.EXTRA_ISSUE));
    }

    @Test
    public void retryAfterAStartWithoutTheBackendStartsTheSdkAgainAndListsTheIssues() throws Exception {
        // The backend is stopped before the main window is created, so the retry button has to
        // appear.
        BackendTestBase.backend.stop();
        MainWindowController main = Robolectric.buildActivity(MainWindowController.class).setup().get();
        View retry = main.findViewById(R.id.retry_button);
        try {
            waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            // Restarts on the same port in finally, so the backend is back even if the wait times
            // out.
            BackendTestBase.backend.start(BackendTestBase.backend.catalogue.port);
        }
        retry.performClick();
        ListView list = (ListView) main.findViewById(R.id.list_view);
        waitUntil(() -> list.getChildCount() == 4);
    }

    @Test
    public void aPdfIssueGetsItsThumbnailsAskedForAndOpensInThePdfViewer() {
        MainWindowController main = store(false);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        row(list, "Winter issue").findViewById(R.id.buy_button).performClick();
        waitUntil(() -> main.getString(R.string.take_me_to_my_issue).equals(label(row(list, "Winter issue"))));
        Intent thumbnails = shadowOf(main).getNextStartedService();
        // Downloading the PDF issue may start several services; those before the thumbnail
        // generator's intent are skipped.
        while (!ThumbnailGeneratorService.class.getName().equals(thumbnails.getComponent().getClassName())) {
            thumbnails = shadowOf(main).getNextStartedService();
        }

        row(list, "Winter issue").findViewById(R.id.buy_button).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens the same directory the thumbnails were asked for.
        assertEquals(thumbnails.getStringExtra("magazineDirectory"), viewer.getStringExtra("IssuePath"));
    }

    @Test
    public void aPaidIssueWhosePurchaseFailsGetsItsBuyButtonBack() {
        MainWindowController main = store(false);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        row(list, "Summer issue").findViewById(R.id.buy_button).performClick();
        // The failed purchase re-enables the button.
        waitUntil(() -> row(list, "Summer issue").findViewById(R.id.buy_button).isEnabled());
        assertEquals("Buy", label(row(list, "Summer issue")));
        assertEquals(View.GONE, row(list, "Summer issue").findViewById(R.id.download_spinner_infinite).getVisibility());
        // No issue folder is on the device, and the backend records no entitlement for the user
        // keyed by the analytics id.
        assertFalse(new File(main.getFilesDir(), "efs/mag.issue2").exists());
        assertFalse(BackendTestBase.backend.users.get(EFSManager.getAnalyticsId()).entitled.contains("mag.issue2"));
    }

    @Test
    public void anyOtherTextOpensNothing() {
        // The match is case-sensitive: the lower-case text starts nothing.
        assertNull(shadowOf(passwordScreen("your_password")).getNextStartedActivity());
    }

    @Test
    public void theSubscriptionDialogOffersEachSubscriptionOnceByPeriod() {
        MainWindowController main = store(false);
        main.findViewById(R.id.buy_subscriptions).performClick();
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.subscription_details);
        // One button per period, each labelled with the period and Buy.
        assertEquals(2, buttons.getChildCount());
        assertEquals("1 month: Buy", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("1 year: Buy", ((Button) buttons.getChildAt(1)).getText().toString());
        Object monthly = FFApp.getInstance().getSubscriptionsBySku().get("mag.sub.monthly");
        // The comparator ranks a subscription equal to itself.
        assertEquals(0, new IssueOrderComparator(null).compare(monthly, monthly));
    }

    @Test
    public void theLibraryListsDownloadedThenEntitledIssuesAndAResetRemovesOne() throws Exception {
        MainWindowController main = store(true);
        // Tab 1's grid exists only once the tab is selected.
        main.getActionBar().setSelectedNavigationItem(1);
        waitUntil(() -> main.findViewById(R.id.additionalSubscriptionsGridView) != null);
        GridView grid = (GridView) main.findViewById(R.id.additionalSubscriptionsGridView);
        waitUntil(() -> grid.getChildCount() == 2);
        // Downloaded Spring comes first, then Autumn, whose cover is faded to 0.7 alpha.
        assertEquals("Spring issue;Autumn issue;", texts(grid, R.id.secondaryProductInfoTextView));
        assertEquals(0.7f, grid.getChildAt(1).findViewById(R.id.coverImageView).getAlpha(), 0.001f);
        waitUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.coverImageView)).getDrawable() instanceof BitmapDrawable);

        // The first sorted product's folder is noted before the removal.
        File folder = new File(FFApp.getInstance().getSortedProducts().get(0).getProductFilePath());
        // A long click asks for confirmation; its positive button removes the issue and its
        // folder.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals("Autumn issue;", texts(grid, R.id.secondaryProductInfoTextView));
        assertFalse(folder.exists());
    }

    private static LookInsideActivity lookInside(MainWindowController main, String title) {
        // Tapping a row's cover opens the look-inside screen, built here from the recorded intent.
        row((ListView) main.findViewById(R.id.list_view), title).findViewById(R.id.cover_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LookInsideActivity.class, intent).setup().get();
    }

    @Test
    public void lookInsideShowsTheIssuesPreviewsWithAPageCountOrSaysThereAreNone() {
        MainWindowController main = store(false);
        LookInsideActivity inside = lookInside(main, "Spring issue");
        waitUntil(() -> inside.pager.getAdapter() != null);
        // Spring has three previews, and the counter shows that count.
        assertEquals(3, inside.pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, inside.pageCounterView.getVisibility());
        assertTrue(inside.pageCounterView.getText().toString().contains("3"));

        LookInsideActivity none = lookInside(main, "Autumn issue");
        // Autumn has none: the error view appears and the pager gets no adapter.
        waitUntil(() -> none.errorView.getVisibility() == View.VISIBLE);
        assertNull(none.pager.getAdapter());
    }

    @Test
    public void theHelpTabShowsTheHelpPageAndMailsFeedback() {
        MainWindowController main = store(false);
        main.getActionBar().setSelectedNavigationItem(2);
        waitUntil(() -> main.findViewById(R.id.helpWebView) != null);
        assertEquals("file:///android_res/raw/helppage.html",
                shadowOf((WebView) main.findViewById(R.id.helpWebView)).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(R.id.menu_help_send);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void aConnectionBackAfterALossStartsTheSdkAgain() {
        MainWindowController main = store(false);
        Context app = RuntimeEnvironment.getApplication();
        // Counts the efsLibTrack log lines so far; more lines later mark the SDK starting again.
        int starts = ShadowLog.getLogsForTag("efsLibTrack").size();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        receiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        assertTrue(FFApp.getInstance().isConnectionLost());

        // The connectivity manager reports a connected Wi-Fi network before the second broadcast
        // arrives.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        receiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("internet", true));
        assertFalse(FFApp.getInstance().isConnectionLost());
        waitUntil(() -> ShadowLog.getLogsForTag("efsLibTrack").size() > starts);
    }

    @Test
    public void pushRegistrationSavesTheTokenAndAPushPostsANotification() {
        store(false);
        Context app = RuntimeEnvironment.getApplication();
        // Registration must leave a non-empty registration_id in the GcmRegistrar preferences and
        // the device token marked saved.
        waitUntil(() -> !app.getSharedPreferences("GcmRegistrar", Context.MODE_PRIVATE).getString("registration_id", "").isEmpty()
                && PreferenceStore.isDeviceTokenSaved());

        Intent push = new Intent().putExtra("alert", "A new issue is out");
        // The push is handled synchronously; the notification under the id checked here carries
        // the alert as its text.
        Robolectric.buildIntentService(GcmService.class, push).create().handleIntent();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(673);
        assertEquals("A new issue is out", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void theSdksLogLinesAreAppendedToTheLogFile() throws Exception {
        FFApp.getInstance().onLog("first line");
        FFApp.getInstance().onLog("second line");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Runs every service start the application recorded, in order, through LoggingService.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            Robolectric.buildIntentService(LoggingService.class, intent).create().handleIntent();
        }
        String log = new String(Files.readAllBytes(new File(FFApp.getInstance().getLogFilePath()).toPath()), "UTF-8");
        // (?s) lets .* span lines: each message follows a prefix and ": ", each ends with a
        // newline, in the order written, with nothing after.
        assertTrue(log, log.matches("(?s).*: first line\n.*: second line\n"));
    }
}
