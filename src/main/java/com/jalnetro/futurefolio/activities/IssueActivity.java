/*
 * Displays a publication issue read from a folder on storage, paging through it in a pager sized
 * to fit the screen. onCreate measures the display and starts an asynchronous Publication load.
 * The load callback then calls setupIssue, which takes orientation and page size from the first
 * rendition and builds the adapter and edge tap masks. It later calls loadChromeConfig, which
 * loads the chrome XML for the overlay bars that toggleTableOfContents animates. Folio variables
 * persist in shared preferences as one JSON string, written on pause and merged back on resume.
 * Lifecycle calls and activity results are forwarded to the Facebook UiLifecycleHelper and
 * session.
 */
package com.jalnetro.futurefolio.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.NetworkStateReceiver;
import com.jalnetro.futurefolio.Orientation;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.contentView.ContentItem;
import com.jalnetro.futurefolio.contentView.CustomViewChromeClient;
import com.jalnetro.futurefolio.contentView.ImageSlideView;
import com.jalnetro.futurefolio.contentView.LayerImageView;
import com.jalnetro.futurefolio.contentView.OverlayView;
import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.contentView.SlideshowView;
import com.jalnetro.futurefolio.contentView.Stack;
import com.jalnetro.futurefolio.contentView.VideoPlayerView;
import com.jalnetro.futurefolio.layout.PageGroup;
import com.jalnetro.futurefolio.layout.PageInfo;
import com.jalnetro.futurefolio.layout.ParseListener;
import com.jalnetro.futurefolio.layout.Publication;
import com.jalnetro.futurefolio.layout.Rendition;
import com.jalnetro.futurefolio.layout.ShapeLoader;
import com.jalnetro.futurefolio.utils.MessageToast;
import com.jalnetro.futurefolio.utils.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueActivity extends FragmentActivity {

    /*****************
     * ATTRIBUTES
     *****************/
    public final static String EXTRA_ISSUE = "issueToLoad";
    public final static String EXTRA_RENDITION = "rendition";
    /**
     * The legacy boolean extra is read only when the rendition extra is missing: true selects the
     * phone rendition and false the pad one.
     */
    @Deprecated
    public static final String EXTRA_IPHONE_RENDITION = "iPhoneRendition"; // deprecated - please use EXTRA_RENDITION

    public final static String RENDITION_IPHONE = "phone";
    public final static String RENDITION_IPAD = "pad";

    public static final int READER_VERSION = 27;
    /**
     * True from API 19 upward; onResume checks the version directly and restarts page media only
     * on the older versions where this is false.
     */
    public static final boolean DIRTY_KITKAT_HACK = Build.VERSION.SDK_INT > 18;
    public static final boolean DEVELOPER_MODE = false;
    /**
     * Used both as the preferences file name and as the single key that holds the variables as one
     * JSON string.
     */
    public final static String FOLIO_VARIABLES = "folioVariables";
    public static final String MASK_A_TAG = "MaskA";
    public static final String MASK_B_TAG = "MaskB";
    public Publication issue;
    /**
     * Ratio of screen size to page size, the smaller of the width and height ratios computed in
     * fitPageToScreen; it stays 0 until a page size is fitted.
     */
    public float pageScale;
    public boolean menuAnimating;
    public boolean tocOpen;
    boolean destroyed;
    ProgressBar progressBar;
    boolean needsRedraw;
    PageView discardedView;
    Activity activity;
    /**
     * Null until setupIssue passes all its checks; IssueLoadCallback.onFinish and onDestroy test
     * for null before using it.
     */
    IssuePagerAdapter pagerAdapter;
    RelativeLayout pagerLayout;
    ViewPager pager;
    PageChangeCallback chrome;
    PageView pageView;
    float scaleOffsetX;
    float scaleOffsetY;
    float startX;
    float startY;
    float screenWidth;
    float availableHeight;
    float screenHeight;
    Orientation orientation;
    GestureDetectorCompat gestureDetector;
    /**
     * Chrome overlay bars that toggleTableOfContents slides and fades, and that hideOverlays and
     * showOverlays switch all at once.
     */
    final List<OverlayView> overlays = new ArrayList<>();
    /**
     * Visited page names; pageIndex is a position in this list, and getPreviousPageName returns
     * the entry just before it.
     */
    final List<String> history = new ArrayList<>();
    int pageIndex = 0;
    public boolean skipHistoryUpdate = false;
    /**
     * Item index inside a stacked section, recorded by goToPage when the pager first has to move
     * to another section; -1 means none is recorded.
     */
    int pendingPage = -1;
    private CustomViewChromeClient customViewCallback;
    private UiLifecycleHelper readerHelper;
    private String rendition;
    private boolean tocEnabled;
    private boolean readingModeActive;
    private View rightMask;
    private View leftMask;
    private boolean customViewShown;
    private NetworkStateReceiver networkReceiver;
    /**
     * Folio variables by name, exposed through getVariables, written to preferences in onPause and
     * merged back in onResume.
     */
    private final HashMap<String, String> variables = new HashMap<>();
    private boolean online;

    /**
     * Only the display measurements, base path and load request happen here; the pager, masks and
     * gesture detector are built later by setupIssue, once the load callback fires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_folio_main);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

        this.getActionBar().hide();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The status bar height is subtracted so that fitPageToScreen first tries to fit the page
        // below the status bar; a 1920 px display with a 75 px status bar gives 1845.
        this.availableHeight = metrics.heightPixels - this.getStatusBarHeight();
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;

        // 240 dpi is the high-density bucket, so hdpi screens and any denser ones turn this flag
        // on.
        if (metrics.densityDpi >= 240) {
            DisplayUtils.setHighDensity(true);
        }

        this.activity = this;
        // The helper's lifecycle calls mirror the activity's. Activity results are also forwarded to
        // it.
        this.readerHelper = new UiLifecycleHelper(this, null);
        this.readerHelper.onCreate(savedInstanceState);

        this.pagerLayout = (RelativeLayout) this.findViewById(R.id.pager_layout);
        this.rendition = this.getIntent().getStringExtra("rendition");

        if (this.rendition == null && this.getIntent().hasExtra("iPhoneRendition")) {
            this.rendition = this.getIntent().getBooleanExtra("iPhoneRendition", false) ? RENDITION_IPHONE : RENDITION_IPAD;
        }

        this.issue = new Publication();

        // A slash is appended so that file names can be joined straight onto the base path.
        if (this.getIntent().hasExtra(EXTRA_ISSUE)) {
            DisplayUtils.setBasePath(this.getIntent().getStringExtra(EXTRA_ISSUE) + "/");
        } else {
            // Fall back to a fixed folder on external storage
            DisplayUtils.setBasePath(Environment.getExternalStorageDirectory().toString() + "/Download/Archive/auto01/");
        }

        this.issue.setLoadListener(new IssueLoadCallback(this));
        this.progressBar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until IssueLoadCallback hides it in onStart or onFinish.
        this.issue.load(DisplayUtils.getBasePath(), this.rendition);
    }

    /**
     * Runs from IssueLoadCallback at load start, and possibly again at finish. A missing issue, no
     * sections, or no renditions for the first page of the first section each show a toast and
     * finish the activity. Otherwise the first rendition sets orientation and page size for the
     * whole issue, and the adapter, pager listener, tap masks and gesture detector are created.
     */
    final void setupIssue() {

        if (this.issue == null) {
            MessageToast.buildToast(this.activity, R.string.failed_to_load_issue, Toast.LENGTH_SHORT).show();
            this.finish();
        } else if (this.issue.sections.size() == 0) {
            MessageToast.buildToast(this.activity, R.string.no_pages, Toast.LENGTH_LONG).show();
            this.finish();
        } else if (this.issue.sections.get(0).get(0).renditions.size() == 0) {
            MessageToast.buildToast(this.activity, R.string.no_pages_for_rendition, Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            Rendition rendition = this.issue.sections.get(0).get(0).renditions.get(0);
            this.orientation = rendition.orientation;
            this.setPageSize(rendition.device, rendition.orientation);
            DisplayUtils.setIssue(this.issue);
            this.pagerAdapter = new IssuePagerAdapter(this);
            this.initPager(this.issue.readingMode);

            // Only LandscapeRight locks the screen to landscape; every other orientation value,
            // LandscapeLeft included, locks portrait.
            if (rendition.orientation == Orientation.UIInterfaceOrientationLandscapeRight) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // The chrome is set first: the pager builds its pages at once when it has been laid
            // out already, and the current page is announced to the chrome when it is built.
            this.setChrome(new PageSelectionHandler(this));
            this.pager.setAdapter(this.pagerAdapter);
            this.pager.setOnPageChangeListener(new PageSelectedListener(this));

            // Tap masks are added only when neither edgeTurnMode nor readingMode is 2.
            // edgeTurnMode also selects the mask width.
            if (this.issue.edgeTurnMode != 2 && this.issue.readingMode != 2) {

                this.rightMask = new View(this);
                this.leftMask = new View(this);

                this.applyMaskLayout(this, this.issue.edgeTurnMode);

                FrameLayout frameLayout = new FrameLayout(this);
                this.addContentView(frameLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                frameLayout.addView(this.leftMask);
                frameLayout.addView(this.rightMask);
            }

            this.gestureDetector = new GestureDetectorCompat(this, new PageScrollGestureListener(this));
        }
    }

    public int getStatusBarHeight() {

        int statusBarHeight = 0;
        // The platform's status_bar_height dimension is looked up by name; an identifier of 0
        // means it was not found, and the height stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Results go to the lifecycle helper and the active Facebook session first. A
     * FULL_SCREEN_REQUEST result carries the video name and position set in
     * FullScreenVideo.onBackPressed. The first object on the current page with that name resumes
     * from that position if it is a VideoPlayerView; any other result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        this.readerHelper.onActivityResult(requestCode, resultCode, data, new ReaderResultListener(this));
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

        if (requestCode == VideoPlayerView.FULL_SCREEN_REQUEST && resultCode == RESULT_OK) {
            List<ContentItem> result = this.pageView.findObjects(data.getStringExtra("name"));

            if (result != null && result.size() > 0 && result.get(0) instanceof VideoPlayerView) {
                VideoPlayerView playerView = (VideoPlayerView) result.get(0);
                playerView.seekTo(data.getIntExtra("position", 0));
                playerView.play();
            }
        }
    }

    /**
     * Variables are saved first, then page media is stopped and the helper paused. The network
     * receiver created in each onResume is unregistered here, so registrations stay paired.
     */
    @Override
    protected void onPause() {

        this.saveVariables();

        if (this.pageView != null) {
            this.pageView.stopAll();
        }

        this.readerHelper.onPause();

        if (this.networkReceiver != null) {
            this.unregisterReceiver(this.networkReceiver);
        }

        super.onPause();
    }

    private void saveVariables() {

        SharedPreferences storedVariables = this.getSharedPreferences(FOLIO_VARIABLES, MODE_PRIVATE);
        SharedPreferences.Editor editor = storedVariables.edit();
        // The whole map becomes one JSON object string, e.g. {"score":"3"}, and apply writes it in
        // the background.
        editor.putString(FOLIO_VARIABLES, new JSONObject(this.variables).toString());
        editor.apply();
    }

    public void clearVariables() {
        this.variables.clear();
        this.saveVariables();
    }

    /**
     * Stored values are merged into the map: stored keys overwrite current ones, and keys that are
     * not in storage remain. If the stored text cannot be parsed, the exception is printed and
     * nothing is merged.
     */
    @Override
    protected void onResume() {

        SharedPreferences storedVariables = this.getSharedPreferences(FOLIO_VARIABLES, MODE_PRIVATE);
        String json = storedVariables.getString(FOLIO_VARIABLES, null);

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<?> variablesIterator = jsonObject.keys();

                while (variablesIterator.hasNext()) {
                    String key = (String) variablesIterator.next();
                    String value = jsonObject.getString(key);
                    this.variables.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (this.pageView != null) {
            // The current page gets refreshLater on every resume; restartAll follows only on API
            // 18 and below.
            this.pageView.refreshLater();

            if (Build.VERSION.SDK_INT <= 18) {
                // Device is too old for Kitkat's hack to be necessary.
                this.pageView.restartAll();
            }
        }

        this.readerHelper.onResume();
        // A fresh receiver for connectivity change broadcasts is registered on each resume and
        // unregistered again in onPause.
        this.networkReceiver = new NetworkStateReceiver();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(this.networkReceiver, intentFilter);

        super.onResume();
    }

    /**
     * The sections are cleared and the adapter is then notified, so the pager sees an empty issue;
     * the load listener is detached from the issue last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.readerHelper.onDestroy();
        this.issue.sections.clear();
        this.destroyed = true;

        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }

        this.issue.setLoadListener((ParseListener) null);
    }

    /**
     * Checks run in order: reading mode, custom view, open table of contents, then the default
     * back action. In reading mode, the first gallery shown fullscreen or slideshow with its
     * overlay shown is reset with loadContent, and back ends there. If none is found, the press is
     * consumed and nothing happens.
     */
    @Override
    public void onBackPressed() {

        if (this.readingModeActive) {

            for (ContentItem item : this.pageView.objects) {

                if (item instanceof ImageSlideView) {

                    ImageSlideView gallery = (ImageSlideView) item;

                    if (gallery.isShowingFullscreen()) {
                        gallery.loadContent(this.activity, null);
                        return;
                    }
                } else if (item instanceof SlideshowView) {

                    SlideshowView slideshow = (SlideshowView) item;

                    if (slideshow.isOverlayShown()) {
                        slideshow.loadContent(this.activity, null);
                        return;
                    }
                }
            }
        } else if (this.customViewShown) {
            this.customViewCallback.onHideCustomView();
        } else if (this.tocOpen) {
            this.toggleTableOfContents();
        } else {
            super.onBackPressed();
        }
    }

    private void initPager(int readingMode) {

        this.pager = (ViewPager) this.findViewById(R.id.pager);
        this.pager.setReadingMode(readingMode);
        this.pager.setVisibility(View.VISIBLE);
    }

    /**
     * A value of 0 gives masks 8% of the screen width, 1
     * gives 4%, and any other value gives 0. The division happens first, so a 1080 px screen gets
     * 1080 / 100 * 8 = 80 px rather than 86.
     */
    private void applyMaskLayout(Context context, int edgeTurnMode) {

        // Other modes leave the width at 0, so the masks cover no area.
        int maskWidth = 0;
        Point screenSize = DisplayUtils.getScreenSize(context);

        switch (edgeTurnMode) {
            case 0:
                maskWidth = screenSize.x / 100 * 8;
                break;
            case 1:
                maskWidth = screenSize.x / 100 * 4;
                break;
        }

        // Both masks share this one LayoutParams object, which spans the full screen height.
        LinearLayout.LayoutParams maskLayout = new LinearLayout.LayoutParams(maskWidth, screenSize.y);

        this.leftMask.setLayoutParams(maskLayout);
        this.leftMask.setX(0);
        this.leftMask.setOnTouchListener(new ViewPagerTouchListener(this));
        this.leftMask.setOnClickListener(new PreviousPageClickListener(this));

        this.rightMask.setLayoutParams(maskLayout);
        // The right mask ends at the screen edge: in the 80 px example, a 1080 px screen places it
        // at x = 1000.
        this.rightMask.setX(screenSize.x - maskWidth);
        this.rightMask.setOnTouchListener(new ScrollContainerTouchListener(this));
        this.rightMask.setOnClickListener(new NextPageClickListener(this));
    }

    private void setChrome(PageChangeCallback callback) {
        this.chrome = callback;
    }

    /**
     * Looks for an XML file named by rendition and orientation, e.g. chromePhonePortrait.xml for
     * the phone rendition in portrait, and falls back to chrome.xml when that file is absent. Any
     * rendition other than phone, null included, uses the chromePad names. The chosen file is
     * parsed by a ShapeLoader that reports to IssueDataListener.
     */
    final void loadChromeConfig() {
        boolean landscape = this.orientation == Orientation.UIInterfaceOrientationLandscapeLeft || this.orientation == Orientation.UIInterfaceOrientationLandscapeRight;
        String orientationString = landscape ? "Landscape" : "Portrait";
        File chromeFile;

        if (RENDITION_IPHONE.equals(this.rendition)) {
            chromeFile = new File(this.issue.basePath + "chromePhone" + orientationString + ".xml");
        } else {
            chromeFile = new File(this.issue.basePath + "chromePad" + orientationString + ".xml");
        }

        String chromePath;

        if (chromeFile.exists()) {
            chromePath = chromeFile.getAbsolutePath();
        } else {
            chromePath = this.issue.basePath + "chrome.xml";
        }

        ShapeLoader chromeLoader = new ShapeLoader();
        chromeLoader.setListener(new IssueDataListener(this));
        chromeLoader.load(chromePath);
    }

    /**
     * Opening adds a 66% black overlay tagged dark_overlay over the pager and hides the tap masks;
     * closing removes it and shows them again. tocOpen is flipped only at the end, so inside this
     * method it still holds the state from before the toggle.
     */
    public void toggleTableOfContents() {

        if (this.tocOpen) {
            View darkOverlay = this.pagerLayout.findViewWithTag("dark_overlay");

            if (darkOverlay != null) {
                this.pagerLayout.removeView(darkOverlay);
            }

            if (this.leftMask != null) {
                this.leftMask.setVisibility(View.VISIBLE);
                this.rightMask.setVisibility(View.VISIBLE);
            }
        } else {
            View overlay = new View(this);
            overlay.setBackgroundColor(Color.BLACK);
            overlay.setAlpha(0.66f);
            overlay.setTag("dark_overlay");
            overlay.setOnClickListener(new ActionClickListener(this));
            this.pagerLayout.addView(overlay);

            if (this.leftMask != null) {
                this.leftMask.setVisibility(View.GONE);
                this.rightMask.setVisibility(View.GONE);
            }
        }

        this.menuAnimating = true;
        List<Animator> animations = new ArrayList<>();

        for (OverlayView overlay : this.overlays) {
            int x;
            int y;
            Float alpha;

            if (this.tocOpen) {
                // Adding 0.5 before the cast rounds non-negative offsets to the nearest unit: 12.6
                // becomes 13 and 12.4 becomes 12.
                x = (int) (overlay.getBar().getXOff() + 0.5);
                y = (int) (overlay.getBar().getYOff() + 0.5);
                alpha = overlay.getBar().getAlphaOff();
                overlay.setSelection(false, this.pageView.pageInfo.name);
            } else {
                overlay.bringToFront();
                x = (int) (overlay.getBar().getXOn() + 0.5);
                y = (int) (overlay.getBar().getYOn() + 0.5);

                // A missing on alpha defaults to fully opaque, whereas a null off alpha leaves the
                // overlay's alpha unanimated.
                if (overlay.getBar().getAlphaOn() != null) {
                    alpha = overlay.getBar().getAlphaOn();
                } else {
                    alpha = 1.0f;
                }

                overlay.setSelection(true, this.pageView.pageInfo.name);
            }

            if (alpha != null) {
                animations.add(ObjectAnimator.ofFloat(overlay, "alpha", alpha.floatValue()));
            }

            // The rounded offsets are converted with DisplayUtils.toPixels before they are
            // animated.
            animations.add(ObjectAnimator.ofFloat(overlay, "x", DisplayUtils.toPixels(x)));
            animations.add(ObjectAnimator.ofFloat(overlay, "y", DisplayUtils.toPixels(y)));
            // The lookup uses only the current page: the first group that lists the page name,
            // compared without case, gives groupName, and null means the page is in no group.
            String groupName = null;

            // Find the group that contains the current page
            for (final PageGroup group : this.issue.pages) {
                for (PageInfo page : group.items) {
                    if (this.pageView.pageInfo.name.equalsIgnoreCase(page.name)) {
                        groupName = group.name;
                        break;
                    }
                }

                if (groupName != null) {
                    break;
                }
            }

            // Buttons in the current page's group are refreshed with true. Menu-toggle buttons are
            // then refreshed again from the new state (the old tocOpen value inverted), which
            // overrides the group result.
            for (LayerImageView view : overlay.getButtons()) {
                if (groupName != null && groupName.equalsIgnoreCase(view.getLayer().getPageSection())) {
                    view.refreshImage(true);
                } else {
                    view.refreshImage(false);
                }

                if (!view.getLayer().isToggle()) {
                    continue;
                }

                if (!this.tocOpen) {
                    view.refreshImage(true);
                } else {
                    view.refreshImage(false);
                }
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // All position and alpha changes for every overlay play together as one set.
        animatorSet.playTogether(animations);
        animatorSet.addListener(new ClearAnimatingListener(this));
        animatorSet.start();

        // Runs only when closing with the table of contents enabled: the view tagged
        // TABLE_OF_CONTENTS is removed, the flag is cleared and the soft keyboard is hidden.
        if (this.tocOpen && this.tocEnabled) {
            RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.pager_layout);
            View tocView = layout.findViewWithTag("TABLE_OF_CONTENTS");
            layout.removeView(tocView);

            this.setTocEnabled(false);
            InputMethodManager methodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(this.pager.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        this.tocOpen = !this.tocOpen;
    }

    public void hideOverlays() {
        for (OverlayView view : this.overlays) {
            view.setVisibility(View.GONE);
        }
    }

    public void showOverlays() {
        for (OverlayView view : this.overlays) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Named sizes map to fixed page dimensions, swapped for LandscapeRight: pad is 768 by 1004
     * otherwise and 1024 by 748 there. Any other non-null value is parsed as width and height
     * around the first 'x'. For LandscapeRight the parsed values are passed swapped, so 768x1024
     * becomes fitPageToScreen(1024, 768). A null size fits nothing and leaves the scale unset.
     */
    private void setPageSize(String deviceSize, Orientation orientation) {

        if (orientation == Orientation.UIInterfaceOrientationLandscapeRight) {
            if (RENDITION_IPAD.equals(deviceSize)) {
                this.fitPageToScreen(1024, 748);
            } else if (RENDITION_IPHONE.equals(deviceSize)) {
                this.fitPageToScreen(480, 320);
            } else if (deviceSize != null) {
                int index = deviceSize.indexOf('x');
                int width = DisplayUtils.parseDimension(deviceSize.substring(0, index));
                int height = DisplayUtils.parseDimension(deviceSize.substring(index + 1));
                this.fitPageToScreen(height, width);
            }
        } else {
            if (RENDITION_IPAD.equals(deviceSize)) {
                this.fitPageToScreen(768, 1004);
            } else if (RENDITION_IPHONE.equals(deviceSize)) {
                this.fitPageToScreen(320, 480);
            } else if (deviceSize != null) {
                int index = deviceSize.indexOf('x');
                int width = DisplayUtils.parseDimension(deviceSize.substring(0, index));
                int height = DisplayUtils.parseDimension(deviceSize.substring(index + 1));
                this.fitPageToScreen(width, height);
            }
        }
    }

    /**
     * Scales the page by the smaller of the two screen-to-page ratios, centres it and covers the
     * leftover strips with black masks. For example, a 768 by 1004 page on a 1080 by 1920 screen
     * with 1845 px available gives ratios 1.406 and 1.838. Width therefore limits the page, which
     * becomes 1412 px high, and maskY is 217, giving top and bottom bars.
     */
    private void fitPageToScreen(int width, int height) {

        float scaledWidth = this.screenWidth / width;
        float scaledHeight = this.availableHeight / height;
        this.pageScale = Math.min(scaledWidth, scaledHeight);
        float bottomMaskHeight = this.availableHeight;
        boolean isLandscape = false;

        // Height limits the page: go fullscreen and scale against the whole screen height
        if (this.pageScale == scaledHeight) {
            bottomMaskHeight = this.screenHeight;
            scaledHeight = this.screenHeight / height;

            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            this.pageScale = Math.min(scaledWidth, scaledHeight);

            // If height still limits the page after refitting to the full screen height, the bars
            // go on the sides. A 1024 by 748 page on a 1920 by 1080 screen gives ratios 1.875 and
            // 1.444, so isLandscape is set and maskX is 221.
            if (this.pageScale != scaledWidth) {
                isLandscape = true;
            }
        }

        DisplayUtils.setPageScale(this.pageScale);
        float pageWidth = width * this.pageScale;
        float pageHeight = height * this.pageScale;

        int maskX = (int) ((this.screenWidth - pageWidth) / 2.0f + 0.5);
        int maskY = (int) ((bottomMaskHeight - pageHeight) / 2.0f + 0.5);

        ViewGroup.LayoutParams layoutParams = this.pagerLayout.getLayoutParams();
        layoutParams.width = DisplayUtils.toPixels(width);
        layoutParams.height = DisplayUtils.toPixels(height);
        this.pagerLayout.setX(maskX);
        this.pagerLayout.setY(maskY);

        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.parent);
        // The masks are found by tag, so later calls resize the existing pair instead of adding
        // more.
        View leftMask = frameLayout.findViewWithTag(MASK_A_TAG);
        View rightMask = frameLayout.findViewWithTag(MASK_B_TAG);

        if (leftMask == null) {
            leftMask = new View(this);
            leftMask.setBackgroundColor(Color.BLACK);
            leftMask.setTag(MASK_A_TAG);
            frameLayout.addView(leftMask);
        }

        if (rightMask == null) {
            rightMask = new View(this);
            rightMask.setBackgroundColor(Color.BLACK);
            rightMask.setTag(MASK_B_TAG);
            frameLayout.addView(rightMask);
            // The parent frame is raised only when the masks are first created.
            frameLayout.bringToFront();
        }

        if (isLandscape) {
            leftMask.setLayoutParams(new FrameLayout.LayoutParams((int) (maskX + 0.5), FrameLayout.LayoutParams.MATCH_PARENT));
            // The right bar takes the remaining width rounded up, so it always reaches the screen
            // edge after maskX is rounded.
            rightMask.setLayoutParams(new FrameLayout.LayoutParams((int) Math.ceil(this.screenWidth - pageWidth - maskX), FrameLayout.LayoutParams.MATCH_PARENT));
            leftMask.setX(0);
            rightMask.setX(maskX + pageWidth);

            // In the side-bar layout, touches are forwarded only when readingMode is 0.
            if (this.issue.readingMode == 0) {
                leftMask.setOnTouchListener(new PagerTouchDispatchListener(this));
                rightMask.setOnTouchListener(new PagerTouchDispatchListener(this));
            }
        } else {
            leftMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (maskY + 0.5)));
            // The bottom bar's height adds an extra 200 px beyond the remaining space, so it
            // extends past the bottom of the screen.
            rightMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (bottomMaskHeight - pageHeight - maskY + 0.5 + 200)));

            leftMask.setY(0);
            rightMask.setY(maskY + pageHeight);

            leftMask.setOnTouchListener(new PagerTouchDispatchListener(this));
            // In this layout the top bar uses PagerTouchDispatchListener whatever the reading
            // mode, and the bottom bar uses SwipeTouchListener instead.
            rightMask.setOnTouchListener(new SwipeTouchListener(this));
        }

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * page is a pager position, and index is an item within that section's stack. If the pager is
     * already there, the Stack tagged Page plus the position, e.g. Page3, is moved to index
     * directly. Otherwise index is stored in pendingPage, but only for sections with more than one
     * item, and the pager switches to the section.
     */
    public void goToPage(int page, int index) {

        if (this.pager.getCurrentItem() == page) {

            if (this.issue.sections.get(page).size() > 1) {
                Stack multiContainer = (Stack) this.pager.findViewWithTag("Page" + page);

                if (multiContainer != null) {
                    multiContainer.setPosition(index, false);
                }
            }
        } else {
            if (this.issue.sections.get(page).size() > 1) {
                this.pendingPage = index;
            }

            this.pager.setCurrentItem(page, false);
        }
    }

    public void nextPage() {
        // pageIndex stays within the history, so getPreviousPageName always finds an entry.
        if (this.pageIndex < this.history.size()) {
            this.pageIndex++;
        }
    }

    public void previousPage() {
        if (this.pageIndex > 0) {
            this.pageIndex--;
        }
    }

    void listenForPageBuilt(PageView view, boolean gotoPage) {
        view.setOnPageViewBuiltListener(new PageReadyListener(this, gotoPage));
    }

    /*****************
     * ACCESSORS
     *****************/
    public PageView getPageView() {
        return this.pageView;
    }

    public String getRendition() {
        return this.rendition;
    }

    public boolean getTocEnabled() {
        return this.tocEnabled;
    }

    public void setTocEnabled(boolean enabled) {
        this.tocEnabled = enabled;
    }

    public void setReadingModeActive(boolean active) {
        this.readingModeActive = active;
    }

    /**
     * Returns null at the start of the history, when pageIndex is 0.
     */
    public String getPreviousPageName() {

        return (this.pageIndex > 0) ? this.history.get(this.pageIndex - 1) : null;
    }

    public void setCustomViewShown(boolean shown) {
        this.customViewShown = shown;
    }

    public void setCustomViewCallback(CustomViewChromeClient callback) {
        this.customViewCallback = callback;
    }

    public Orientation getOrientation() {
        return this.orientation;
    }

    /**
     * The live map is returned, so edits made by callers are saved at the next onPause.
     */
    public HashMap<String, String> getVariables() {
        return this.variables;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return this.online;
    }

    /**
     * needsRedraw is set before the adapter is notified, so it is already true when the change
     * notification runs.
     */
    public void refreshPages() {
        this.needsRedraw = true;
        this.pagerAdapter.notifyDataSetChanged();
    }
}
