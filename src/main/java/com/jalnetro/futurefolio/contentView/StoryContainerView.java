/*
 * Hosts one image-text layer as a scaled web view inside a FrameLayout, with an optional fade
 * mask. The constructor inflates the web view, attaches a StoryWebViewClient, calls
 * configureWebView and builds the gradient paint. configureWebView chooses how the source loads
 * (YouTube embed, local HTML file, remote URL or ContentLoader), picks a zoom, and sizes and
 * scales the web view to cover the frame. start and stop resume and pause the web view, and
 * stopAnimation destroys it for good. The mask needs onSizeChanged to have set clipRect before
 * dispatchDraw paints the gradient over the children.
 */
package com.jalnetro.futurefolio.contentView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.ImageTextLayer;
import com.jalnetro.futurefolio.utils.ContentLoader;
import com.jalnetro.futurefolio.utils.GradientUtils;

import java.io.File;
import java.util.Locale;

public class StoryContainerView extends FrameLayout
        implements ContentItem
{

    FrameLayout customViewContainer;
    CustomViewChromeClient videoChromeClient;
    WebChromeClient.CustomViewCallback customViewCallback;
    IssueActivity activity;
    private StoryWebView webView;
    private ContentConfig configuration;
    /**
     * Non-null only when a scroll-fade gradient exists; it is painted over the children in
     * dispatchDraw to fade them.
     */
    private Paint gradientPaint;
    /**
     * Set in onSizeChanged to the full view bounds and used as the rectangle the gradient fills.
     */
    private RectF clipRect;
    private final boolean fillParent = false;
    final ImageTextLayer item;

    StoryContainerView(ImageTextLayer imagetextlayer, Context context, PageView pageview)
    {
        super(context);
        configuration = new ContentConfig(this, pageview, imagetextlayer);
        item = imagetextlayer;
        webView = createWebView(context);
        // Below API 16 the web view renders in software.
        if(Build.VERSION.SDK_INT < 16)
        {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new StoryWebViewClient(this, imagetextlayer));
        configureWebView(webView, context);
        addView(webView);
        // GradientUtils may return null, and then no fade mask is applied.
        LinearGradient lineargradient = GradientUtils.createGradient(imagetextlayer.scrollFadeValues, DisplayUtils.scaleDimension(imagetextlayer.frame.width), DisplayUtils.scaleDimension(imagetextlayer.frame.height), imagetextlayer.gradientAngle);
        if(lineargradient != null)
        {
            gradientPaint = new Paint();
            // DST_IN keeps the children already drawn only in proportion to the gradient's alpha;
            // the software layer gives the view its own offscreen buffer for this blend to act on.
            gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            gradientPaint.setShader(lineargradient);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Runs the full configuration again on the existing web view, adding the listeners again and
     * reloading the source.
     */
    public void reload()
    {
        configureWebView(webView, getContext());
    }

    @SuppressLint("NewApi")
    public void configureWebView(StoryWebView storywebview, Context context)
    {
        boolean contentLoaded = false;
        // extraText, when present, is parsed as the web view's background colour.
        if(item.extraText != null)
        {
            storywebview.setBackgroundColor(DisplayUtils.parseColor(item.extraText));
        }
        storywebview.getSettings().setBuiltInZoomControls(true);
        storywebview.getSettings().setDisplayZoomControls(false);
        storywebview.getSettings().setJavaScriptEnabled(true);
        storywebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        if(Build.VERSION.SDK_INT >= 17)
        {
            storywebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        storywebview.setScrollable(item.scrollable);
        // Over-scroll mode is set on this container, not on the web view.
        if(item.bounceable)
        {
            setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        } else
        {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        String upperCaseUrl = item.sourceUrl.toUpperCase(Locale.ENGLISH);
        // Upper-casing with the English locale makes the prefix tests case-insensitive. Content
        // counts as remote if it is a YouTube URL on any version, or any http or https URL when
        // the OS version is at least 10; only content that is not remote gets the androidInterface
        // JavaScript bridge backed by ControllerRef.
        boolean isRemote = upperCaseUrl.startsWith("HTTP://WWW.YOUTUBE.") || DisplayUtils.getDeviceInfo().osVersion >= 10 && (upperCaseUrl.startsWith("HTTP://") || upperCaseUrl.startsWith("HTTPS://"));
        if(isRemote)
        {
            storywebview.removeJavascriptInterface("androidInterface");
        } else
        {
            storywebview.addJavascriptInterface(new ControllerRef(this), "androidInterface");
        }
        storywebview.setOnTouchListener(new WebViewTouchListener(this, storywebview));
        storywebview.setOnScrollChangedListener(new StoryScrollListener(this, storywebview));
        if(item.sourceUrl.toUpperCase(Locale.ENGLISH).startsWith("HTTP://WWW.YOUTUBE."))
        {
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Rewrites the watch form to embed form and appends fs=1, e.g. .../watch?v=abc becomes
            // .../embed/abc?fs=1 inside an iframe that fills the view, loaded with a youtube.com
            // base URL.
            String html = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 100%\" id=\"ytplayer\" type=\"text/html\" src=\"" + item.sourceUrl.replace("/watch?v=", "/embed/").replace("/w?v=", "/embed/") + "?fs=1\" frameborder=\"0\"></iframe>";
            videoChromeClient = new CustomViewChromeClient(this);
            storywebview.setWebChromeClient(videoChromeClient);
            storywebview.loadDataWithBaseURL("http://www.youtube.com", html, "text/html", "utf-8", null);
            contentLoaded = true;
        } else
        {
            String s = item.sourceUrl.toUpperCase();
            // On OS version 10 or later, .htm and .html names load as files under the content
            // directory, and http or https URLs other than YouTube load directly; everything else
            // is left for ContentLoader below.
            if(DisplayUtils.getDeviceInfo().osVersion >= 10)
            {
                if(s != null && (s.endsWith(".HTM") || s.endsWith(".HTML")))
                {
                    storywebview.setWebChromeClient(new WebChromeClient());
                    storywebview.loadUrl(Uri.fromFile(new File(DisplayUtils.getContentDirectory() + item.sourceUrl)).toString());
                    contentLoaded = true;
                }
                if(s != null && (s.startsWith("HTTP://") || s.startsWith("HTTPS://")) && !s.startsWith("HTTP://WWW.YOUTUBE."))
                {
                    storywebview.loadUrl(item.sourceUrl);
                    contentLoaded = true;
                }
            }
        }
        // zoom stays 1 unless the small-frame rule below applies; defaultZoom is 1 when a URL was
        // loaded above and 0.87 when ContentLoader will supply the content.
        double zoom = 1.0D;
        double defaultZoom;
        if(contentLoaded)
        {
            defaultZoom = 1.0D;
        } else
        {
            defaultZoom = 0.87D;
        }
        // Small frames without full HTML documents are rendered at a reduced zoom
        if((item.body == null || !item.body.startsWith("<!DOCTYPE") && !item.body.startsWith("<iframe")) && (item.frame.height < 1004 || item.frame.width < 768))
        {
            // Bodies beginning with this style-and-img prefix ignore defaultZoom: they use 0.5 if
            // they reference an @2x.png file and otherwise stay at 1.
            if(item.body != null && item.body.startsWith("<style> body { margin: 0; } </style> <img src=\"ff-imagetext-"))
            {
                if(item.body.contains("@2x.png"))
                {
                    zoom = 0.5D;
                }
            } else
            {
                zoom = defaultZoom;
            }
        }
        // Lays out at the frame divided by zoom, rounded, and then scales by display scale times
        // zoom so the result still covers the frame; e.g. a 600 by 400 frame at zoom 0.87 lays out
        // at 690 by 460 and shrinks by 0.87 times the display scale.
        int width = (int)(item.frame.width / zoom + 0.5D);
        int height = (int)(item.frame.height / zoom + 0.5D);
        storywebview.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // A pivot at the origin keeps the top-left corner fixed while scaling.
        storywebview.setPivotX(0.0F);
        storywebview.setPivotY(0.0F);
        storywebview.setScaleX((float)(DisplayUtils.getScale() * zoom));
        storywebview.setScaleY((float)(DisplayUtils.getScale() * zoom));
        storywebview.setWebChromeClient(new CustomViewChromeClient(this));
        // Content not loaded by URL above is handed to ContentLoader with the application context.
        if(!contentLoaded)
        {
            ContentLoader.start(context.getApplicationContext(), item, storywebview);
        }
    }

    private StoryWebView createWebView(Context context)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StoryWebView storywebview;
        // scrollBarType 1 inflates the white scrollbar layout; 0 and any other value use the black
        // one.
        switch(item.scrollBarType)
        {
            case 0:
                storywebview = (StoryWebView)layoutinflater.inflate(com.jalnetro.futurefolio.R.layout.black_sb_web_view, null);
                break;

            case 1:
                storywebview = (StoryWebView)layoutinflater.inflate(com.jalnetro.futurefolio.R.layout.white_sb_web_view, null);
                break;

            default:
                storywebview = (StoryWebView)layoutinflater.inflate(com.jalnetro.futurefolio.R.layout.black_sb_web_view, null);
                break;
        }
        // Starts at the raw frame size scaled by the display scale, with scroll bars hidden and a
        // black background at alpha 1 of 255; configureWebView later replaces size and scale.
        storywebview.setLayoutParams(new FrameLayout.LayoutParams(item.frame.width, item.frame.height));
        storywebview.setPivotX(0.0F);
        storywebview.setPivotY(0.0F);
        storywebview.setScaleX(DisplayUtils.getScale());
        storywebview.setScaleY(DisplayUtils.getScale());
        storywebview.setHorizontalScrollBarEnabled(false);
        storywebview.setVerticalScrollBarEnabled(false);
        storywebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        storywebview.setBackgroundColor(Color.argb(1, 0, 0, 0));
        return storywebview;
    }

    // Dispatches a left-shift key-down event to the web view
    static void dispatchShiftKey(WebView webview)
    {
        // Down time and event time are both 0, and only a key-down is sent, with no matching
        // key-up.
        new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(webview);
    }

    public void pauseWebView()
    {
        // The null check makes pause a no-op after stopAnimation has destroyed and cleared the web
        // view.
        if(webView != null)
        {
            webView.onPause();
        }
    }

    public void resumeWebView()
    {
        // The null check makes resume a no-op after stopAnimation has destroyed and cleared the
        // web view.
        if(webView != null)
        {
            webView.onResume();
        }
    }

    @Override
    public void start()
    {
        resumeWebView();
    }

    @Override
    public void stop()
    {
        pauseWebView();
    }

    @Override
    public void stopAnimation(boolean flag)
    {
        // Tears the web view down for good: the bridge is removed, a blank page is loaded, the
        // listeners are detached, and the view is removed and destroyed before the field is
        // cleared.
        webView.removeJavascriptInterface("androidInterface");
        webView.loadUrl("about:blank");
        webView.setOnScrollChangedListener(null);
        webView.setOnTouchListener(null);
        removeView(webView);
        webView.destroy();
        webView = null;
    }

    @Override
    public ContentConfig getConfiguration()
    {
        return configuration;
    }

    @Override
    public View getView()
    {
        return this;
    }

    public void animateAlpha()
    {
        webView.animate().alpha(webView.getAlpha()).setDuration(100L).start();
    }

    public CustomViewChromeClient getVideoChromeClient()
    {
        return videoChromeClient;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        // Covers the whole view, so the gradient mask spans the full content area at every size.
        clipRect = new RectF(0.0F, 0.0F, width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children draw first, so the gradient painted afterwards can mask them.
        super.dispatchDraw(canvas);
        if(gradientPaint != null)
        {
            canvas.drawRect(clipRect, gradientPaint);
        }
    }
}
