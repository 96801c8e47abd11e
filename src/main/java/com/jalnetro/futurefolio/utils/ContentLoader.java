package com.jalnetro.futurefolio.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.ImageTextLayer;
import com.jalnetro.futurefolio.contentView.StoryWebView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Async Task
 * for displaying non-interactive layouts without causing jank or memory problems.
 */
public class ContentLoader extends AsyncTask<Void, Void, String> {
    // Only one shared pool of threads.
    private static final Executor THREAD_POOL_EXECUTOR =
            Executors.newFixedThreadPool(4);

    // the article being contextualized
    private final ImageTextLayer article;

    // the view requiring this loader
    private final WeakReference<StoryWebView> viewRef;

    // the context being used to access assets and inflation
    private final Context context;

    // private constructor
    private ContentLoader(Context context, ImageTextLayer article, StoryWebView view) {
        // The view is held weakly so a destroyed or recycled view can be collected while the HTML
        // is still being built.
        viewRef = new WeakReference<>(view);
        // store these references with us for later
        // but beware of leaks
        this.context = context;
        this.article = article;
    }

    // runs in a background thread
    @Override
    protected String doInBackground(Void... params) {
        // Runs on a pool thread, so the article fields and assets are read off the UI thread.
        return buildHtml(article);
    }

    // runs on the UI thread after doInBackground
    protected void loadIntoView(String html) {
        // A cancelled task still goes through the view checks below, but with no HTML.
        if (isCancelled()) {
            html = null;
        }
        if (viewRef != null) {
            StoryWebView storyWebView = viewRef.get();
            if (storyWebView != null && !storyWebView.isDestroyed()) {
                // The view's tag is rewritten by start() each time the view is given a new layer.
                // An older loader finishing late therefore finds a different task here.
                final ContentLoader oldTask = taskOf(storyWebView);

                // Only load the html if this loader is still the one
                // assigned to the view
                if (this == oldTask) {

                    // Embedded timeline markup gets the remote site as its base URL so its
                    // relative references resolve there. Everything else resolves against the
                    // local content path.
                    if (article.body.startsWith("<a class=\"twitter-timeline\"")) {
                        storyWebView.loadDataWithBaseURL("https://www.twitter.com", html, "text/html", "utf-8", null);
                    } else {
                        storyWebView.loadDataWithBaseURL("file://" + DisplayUtils.getContentPath(),
                                html, "text/html", "utf-8", null);
                    }
                }
            }
        }
    }

    private String buildHtml(ImageTextLayer layout) {
        return buildPageHtml(this.context, layout);
    }

    /**
     * returns a default html document in the form of a String
     */
    private String buildPageHtml(Context context, ImageTextLayer layout) {
        String head = DisplayUtils.getHeaderHtml(context, layout.layoutStyle);
        String foot = DisplayUtils.getFooterHtml();
        StringBuilder sb = new StringBuilder();
        sb.append(head);
        // Below settings version 4 the headline is written even when it is null. From version 4
        // on, a null headline is left out.
        if (DisplayUtils.getSettings().version < 4) {
            sb.append("<h1>" + layout.headline + "</h1>");
        } else {
            if (layout.headline != null) {
                sb.append("<h1>" + layout.headline + "</h1>");
            }
        }
        boolean c = layout.sourceUrl != null
                && (layout.sourceUrl.toUpperCase(Locale.ENGLISH).startsWith("HTTP://") || layout.sourceUrl.toUpperCase(Locale.ENGLISH).startsWith("HTTPS://"));
        sb.append("<div id=\"content\">");
        if (layout.strap != null) {
            sb.append("<h2>" + layout.strap + "</h2>");
        }
        // A non-empty sourceUrl takes priority over body. Remote and "$"-prefixed sources add no
        // content; only an absent or empty sourceUrl falls back to body.
        if (layout.sourceUrl != null && layout.sourceUrl.length() > 0) {
            if (!c) {
                if (!layout.sourceUrl.startsWith("$"))
                {
                    String src = TextFileReader.readFile(context, layout.sourceUrl, DisplayUtils.getContentPath());
                    // An unreadable or missing file yields empty content, so formatContent never
                    // receives null from here.
                    if (src == null) {
                        src = "";
                    }
                    sb.append(formatContent(layout.autoFormat, src));
                }
            }
        } else {
            sb.append(formatContent(layout.autoFormat, layout.body));
        }
        sb.append(foot);
        return sb.toString();
    }

    /**
     * Unlinks anchors, linkifies URLs and wraps paragraphs in <p>, depending on the format
     *
     * @param format flag for applying different formats
     * @param text   string to format
     * @return formatted string if it was modified, string otherwise
     */
    private static String formatContent(int format, String text) {
        // Each higher format adds one step to the previous one. Any value other than 0, 1 or 2
        // returns the text untouched.
        switch (format) {
            case 0:
                /* Unlink anchors */
                return unlinkAnchors(text);
            case 1:
                /* Unlink anchors & linkify URLs */
                return linkify(unlinkAnchors(text));
            case 2:
                /* Unlink anchors, linkify URLs, and add <p> tags to created paragraphs */
                return wrapParagraphs(linkify(unlinkAnchors(text)));
            default:
                return text;
        }
    }

    /**
     * scans the text and returns any URLs
     * with appropriate <a> tags
     *
     * @param text the text to scan
     * @return returns the string with the linkified URLs
     */
    private static String linkify(String text) {
        // One non-quote character must precede the scheme, so a URL already inside href="..." is
        // not matched. A URL at the very start of the text is not matched either. That preceding
        // character is part of the match and is kept before each URL's own link.
        Pattern regex = Pattern.compile("([^\"])((https?|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])");
        Matcher regexMatcher = regex.matcher(text);
        return regexMatcher.find() ? regexMatcher.replaceAll("$1<a href=\"$2\"><font color=\"20C4F4\">$2</font></a>") : text;
    }

    /**
     * scans the text and strips the anchors
     *
     * @param text the text to scan
     * @return returns the string with the unlinked anchors
     */
    private static String unlinkAnchors(String text) {
        Pattern elem = Pattern.compile("href=\"(.*?)\"");
        Matcher elemMatch = elem.matcher(text);
        // Only the first match of each pattern is used. Text lacking either an anchor or an href
        // comes back unchanged.
        Pattern regex = Pattern.compile("[^<]*(<a href=\"([^\"]+)\">([^<]+)<\\/a>)");
        Matcher regexMatcher = regex.matcher(text);
        return regexMatcher.find() && elemMatch.find() ? text.replace(regexMatcher.group(1), elemMatch.group().replace("href=", "").replaceAll("\"", "")) : text;
    }

    /**
     * scans the text and encloses it in <p>
     *
     * @param text the text to scan
     * @return returns the text with <p> tags wrapped around paragraphs
     */
    private static String wrapParagraphs(String text) {
        // Every line becomes its own paragraph, and an empty line gives an empty <p></p>. The
        // newlines themselves are dropped from the result.
        String[] parray = text.split("\n");
        String str = "";
        for (String aParray : parray) {
            // Lines that start with <xhead> are copied unwrapped.
            if (aParray.startsWith("<xhead>")) {
                // if line is already a heading just copy it to the end of the string
                str += aParray;
            } else {
                // wrap the appended line in between <p>'s
                str = str + "<p>" + aParray + "</p>";
            }
        }
        return str;
    }

    /**
     * Runs on the UI thread, where touching the WebView is allowed.
     */
    @Override
    protected void onPostExecute(String html) {
        loadIntoView(html);
    }

    // The following methods manage the weak reference, kept in the view's tag,
    // to the loader that should fill the WebView.
    // "Should" in this case refers to whether or not the loading process has
    // become obsoleted due to the WebView being recycled.

    /**
     * if {@code canLoad} is {@code true} then run the asynchronous content generation
     *
     * @param context the context
     * @param layout  the layout
     * @param view    the view
     */
    public static void start(Context context, ImageTextLayer layout, StoryWebView view) {
        // canLoad always returns true here, so every call starts a loader.
        if (canLoad(layout, view)) {
            final ContentLoader task = new ContentLoader(context, layout, view);
            // Mark that it's this loader that should generate the content
            view.setTag(new TaskHolder(task));
            // The shared fixed pool lets up to four loaders build pages at the same time.
            task.executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * decides whether the content for the given view can be loaded.
     *
     * @param layout the text layer thats passed to the page builder
     * @param webView the screen html content will be displayed on
     * @return always true
     */
    private static boolean canLoad(ImageTextLayer layout, StoryWebView webView) {
        return true;
    }

    /**
     * Returns null when the tag holds no TaskHolder or the held loader has already been collected.
     */
    private static ContentLoader taskOf(StoryWebView storyWebView) {
        ContentLoader task = null;
        if (storyWebView != null) {
            final Object tag = storyWebView.getTag();
            if (tag instanceof TaskHolder) {
                final TaskHolder thw = (TaskHolder) tag;
                task = thw.getTask();
            }
        }
        return task;
    }
}
