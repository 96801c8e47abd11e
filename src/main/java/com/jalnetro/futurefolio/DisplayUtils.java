/*
 * All state is static and shared, with no locking. setBasePath, setIssue, setPageScale and
 * setHighDensity are set for the issue being opened. Every path, pixel or flag read after that
 * uses those values until the next issue sets them again. The number parsers never throw on bad
 * text; they fall back to 0 or null. The path helpers only build strings; openInputStream is the
 * one method that touches a file.
 */
package com.jalnetro.futurefolio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnetro.futurefolio.layout.PageInfo;
import com.jalnetro.futurefolio.layout.Publication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static context of the issue being read (one at a time): its folder, the page scale that maps
 * layout units to screen pixels, and the lenient parsers of the issue XML. Several names stand for
 * one job each: the path names all give basePath + name, the layout-to-pixel names all give
 * round(value * pageScale), the split names all split a comma list.
 */
public final class DisplayUtils {

    /** Reader settings; the version is the issue's, the rest are not given by the issue files. */
    public static class Settings {
        /** The issue's build number (manifest &lt;build&gt;). */
        public int version;
        /** Above 0, pages draw their &lt;backgroundImage&gt;. */
        public int backgroundMode = 1;
    }

    /** What the reader needs to know of the device. */
    public static class DeviceInfo {
        /**
         * Read once, when this DeviceInfo is created along with the class's static fields.
         */
        public int osVersion = Build.VERSION.SDK_INT;
    }

    private static String basePath = "";
    /**
     * A scale of 1 leaves layout units as pixels, only rounded.
     */
    private static float pageScale = 1.0f;
    private static boolean highDensity;
    /**
     * One shared instance: getSettings returns this object itself, so a change made by any caller
     * is seen by every reader.
     */
    private static final Settings settings = new Settings();
    private static final DeviceInfo deviceInfo = new DeviceInfo();

    private DisplayUtils() { }

    /*****************
     * ISSUE
     *****************/

    /** The issue folder, ending with "/". */
    public static void setBasePath(String path) {
        basePath = path;
    }

    public static String getBasePath() {
        return basePath;
    }

    public static String getContentPath() {
        return getBasePath();
    }

    public static String getContentDirectory() {
        return getBasePath();
    }

    public static String getDataDirectory() {
        return getBasePath();
    }

    public static String getResourceDirectory() {
        return getBasePath();
    }

    public static void setIssue(Publication publication) {
        // Only the version comes from the publication; backgroundMode keeps whatever value it
        // already has.
        settings.version = publication.versionCode;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /** The absolute path of a file named relative to the issue folder. */
    public static String resolvePath(String name) {
        // Plain concatenation with no separator: basePath /data/issue/ and name pages/p1.xml give
        // /data/issue/pages/p1.xml, while a base without the trailing slash would run the two
        // together.
        return basePath + name;
    }

    public static String toFilePath(String name) {
        return resolvePath(name);
    }

    public static String getFilePath(String name) {
        return resolvePath(name);
    }

    public static String getFullPath(String name) {
        return resolvePath(name);
    }

    public static String adjustFileName(String name) {
        return resolvePath(name);
    }

    public static String resolveAssetPath(String name) {
        return resolvePath(name);
    }

    public static String toPath(String name) {
        return resolvePath(name);
    }

    public static String parseFilename(String name) {
        return resolvePath(name);
    }

    public static String toDensityPath(String name) {
        return resolvePath(name);
    }

    public static InputStream openInputStream(String file) throws IOException {
        // Takes a full path, not a name relative to the issue; the caller must close the stream.
        return new FileInputStream(file);
    }

    /** The page's preview image, named like the table of contents' pad previews. */
    public static String getThumbnailUrl(PageInfo page, Orientation orientation) {
        // Only LandscapeRight gets the landscape name. For uuid abc that gives
        // meta/preview-abc-pad-landscape.jpg rather than meta/preview-abc.jpg, and both are still
        // relative to the issue folder.
        if (orientation == Orientation.UIInterfaceOrientationLandscapeRight) {
            return String.format("meta/preview-%s-pad-landscape.jpg", page.uuid);
        }
        return String.format("meta/preview-%s.jpg", page.uuid);
    }

    /** The opening of a story layer's HTML document, styled by the layer's layout style. */
    public static String getHeaderHtml(Context context, String layoutStyle) {
        // The body is left open here; the content follows, and getFooterHtml closes it.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head><body class=\"" + layoutStyle + "\">";
    }

    /** Closes the content division ContentLoader opens, and the document. */
    public static String getFooterHtml() {
        return "</div></body></html>";
    }

    /*****************
     * SCALE
     *****************/

    public static void setPageScale(float scale) {
        pageScale = scale;
    }

    public static float getScale() {
        return pageScale;
    }

    /** Layout units to screen pixels. */
    public static int toPixels(double value) {
        // Math.round rounds halves up: at scale 1.5, 101 becomes 151.5 and then 152, and -3
        // becomes -4.5 and then -4.
        return (int) Math.round(value * pageScale);
    }

    public static int scale(double value) {
        return toPixels(value);
    }

    public static int scaleToScreen(double value) {
        return toPixels(value);
    }

    public static int layoutToPixels(int value) {
        return toPixels(value);
    }

    public static int scaleDimension(int value) {
        return toPixels(value);
    }

    /**
     * This overload scales by pageScale; the overload that takes a Context scales by the display
     * density instead.
     */
    public static int dpToPx(int value) {
        return toPixels(value);
    }

    /** Density-independent pixels to screen pixels. */
    public static float dpToPx(int dp, Context context) {
        // Not rounded: at density 2.0, 16 becomes 32.0, and at 1.5, 15 becomes 22.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float toPixels(int dp, Context context) {
        return dpToPx(dp, context);
    }

    public static float getDensity() {
        // Returns the page scale, not the display density that dpToPx(int, Context) uses.
        return pageScale;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // The sizes come from the default display's metrics, so they follow the current
        // orientation.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void setHighDensity(boolean high) {
        highDensity = high;
    }

    public static boolean isHighDensity() {
        return highDensity;
    }

    /** Retina (@2x) images are preferred on high-density screens. */
    public static boolean isRetina() {
        return isHighDensity();
    }

    /*****************
     * PARSERS: null, blank or bad text gives 0, false, or null where a value may be absent.
     *****************/

    public static int parseInt(String text) {
        // The text is parsed as a double and rounded, so 2.6 gives 3 and 2.5 gives 3; bad text
        // gives 0.
        return (int) Math.round(parseDouble(text, 0));
    }

    public static int parseDimension(String text) {
        return parseInt(text);
    }

    public static long parseLong(String text) {
        return Math.round(parseDouble(text, 0));
    }

    public static long parsePlayCount(String text) {
        return parseLong(text);
    }

    public static float parseFloat(String text) {
        return (float) parseDouble(text, 0);
    }

    public static float parseDelay(String text) {
        return parseFloat(text);
    }

    public static Double parseDouble(String text) {
        // NaN marks failure, so text that itself parses as NaN also gives null.
        double value = parseDouble(text, Double.NaN);
        return Double.isNaN(value) ? null : value;
    }

    private static double parseDouble(String text, double fallback) {
        try {
            // Surrounding whitespace is trimmed. A null text throws NullPointerException and bad
            // text throws NumberFormatException; both are caught here as RuntimeException.
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static Float parseAlpha(String text) {
        Double value = parseDouble(text);
        // Keeps null for missing or bad text, unlike parseFloat, which gives 0.
        return value == null ? null : value.floatValue();
    }

    public static boolean parseBoolean(String text) {
        String value = text == null ? "" : text.trim();
        // Case is ignored for true and yes; anything else, including null, gives false.
        return "true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value);
    }

    /** Hex RRGGBB or AARRGGBB, with or without "#"; anything else is black. */
    public static int parseColor(String text) {
        String hex = text == null ? "" : text.trim().replace("#", "");
        try {
            long value = Long.parseLong(hex, 16);
            // Eight digits keep their own alpha, so 80FF0000 gives half-transparent red. Six
            // digits are ORed with opaque black, so FF0000 gives 0xFFFF0000.
            return hex.length() == 8 ? (int) value : Color.BLACK | (int) value;
        } catch (NumberFormatException e) {
            // Empty text and non-hex digits end up here.
            return Color.BLACK;
        }
    }

    public static int parseColour(String text) {
        return parseColor(text);
    }

    /** The number after key ("X=" or "Y=") in an upper-case destination such as "X=10,Y=20". */
    public static float parseValue(String data, String key) {
        // Matching is case-sensitive and takes the first occurrence. For X=10,Y=20 and key Y=,
        // start is 5 and no comma follows, so the text 20 gives 20.0. A missing key gives 0.
        int start = data.indexOf(key);
        if (start < 0) {
            return 0;
        }
        int end = data.indexOf(',', start);
        return parseFloat(data.substring(start + key.length(), end < 0 ? data.length() : end));
    }

    /** A comma list, each item trimmed. */
    public static String[] splitList(String text) {
        // Null or blank text gives an empty array. split drops trailing empty items, so a,b, gives
        // two items, while a,,b keeps an empty middle item.
        String[] items = text == null || text.trim().isEmpty() ? new String[0] : text.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }

    public static String[] splitNames(String text) {
        return splitList(text);
    }

    public static String[] splitParameters(String text) {
        return splitList(text);
    }

    public static String[] splitFileNames(String text) {
        return splitList(text);
    }

    public static List<String> parseList(String text) {
        // Copied into an ArrayList, so the caller may add and remove items.
        return new ArrayList<String>(Arrays.asList(splitList(text)));
    }
}
