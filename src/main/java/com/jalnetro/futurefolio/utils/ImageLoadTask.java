/*
 * Loads images into ImageViews in the background, with sampling, @2x lookup, optional region
 * decoding, flipping, rotation and scaling. Every display method goes through displayRegion, which
 * keeps or cancels an earlier load on the same view and installs a TaskDrawable pointing at the
 * new task. loadBitmap then resolves, decodes through the memory cache and the shared size map,
 * and transforms the image on a pool thread. deliverBitmap sets the result only if the view still
 * points at this task. BitmapLoadTask and BitmapSizeLoader also use resolvePath, decodeSampled and
 * imageSizes.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.FlipMode;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.contentView.ItemFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewRef;

    /**
     * A value of -1 means no bound on that side; decodeSampled picks the sample size from which
     * sides are bounded.
     */
    private final int reqWidth;
    private final int reqHeight;
    private final Rect region;
    private final FlipMode flip;
    /**
     * Degrees, applied together with scale in applyTransform.
     */
    private final int rotation;
    /**
     * A percentage, where 100 leaves the size unchanged.
     */
    private final int scale;

    private final static Executor executor = Executors.newFixedThreadPool(4);
    /**
     * Holds only plain full-image decodes, before flip or transform, up to 4 MiB of pixel bytes.
     */
    private final static LruCache<String, Bitmap> memoryCache
            = new BitmapMemoryCache(1024 * 1024 * 4);

    // Global cache of image sizes, shared by the decode threads
    public static final Map<String, ImageSize> imageSizes = new ConcurrentHashMap<>();

    /**
     * Written on the pool thread in loadBitmap, so it stays null until the task starts, and until
     * then shouldLoad treats any new request as a different image.
     */
    private String path; // the current path, used to skip reloading the same image

    /**
     * @param view
     * @param reqWidth
     * @param useDecorSize use the window's decor size as the requested size
     */
    private ImageLoadTask( ImageView view, int reqWidth, int reqHeight, boolean useDecorSize, Rect region, FlipMode flip, int rotation, int scale ) {

        this.imageViewRef = new WeakReference<ImageView>(view);
        this.flip = flip;

        // The decor size is read on the calling thread, and the view's context must be an
        // IssueActivity.
        if ( useDecorSize ) {
            this.reqWidth = ((IssueActivity)view.getContext()).getWindow().getDecorView().getWidth();
            this.reqHeight = ((IssueActivity)view.getContext()).getWindow().getDecorView().getHeight();
        } else {
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        this.region = region;
        this.rotation = rotation;
        this.scale = scale;

    }

    @Override
    protected Bitmap doInBackground( String... params ) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute( Bitmap bitmap ) {
        deliverBitmap( bitmap );
    }

    protected Bitmap loadBitmap( String... params ) {

        Bitmap bitmap = null;

        path = resolvePath( params[0] );

        // A missing file, even after @2x resolution, returns null, and deliverBitmap then leaves
        // the placeholder in place.
        if ( new File(path).isFile() ) {

            // Check the memory cache for non-large cached options; it is keyed by path and size and
            // holds no regions
            if ( region == null && !ItemFactory.isLargeImage(reqWidth, reqHeight) ) {
                // Example key "/issue/p1.png 800x600"; an unbounded side appears as -1, as in "...
                // -1x600", so each size of a file is a separate entry.
                bitmap = memoryCache.get(path + " " + reqWidth + "x" + reqHeight);
            }

            if ( bitmap == null ) {
                // Only a cache miss decodes, with up to three attempts on OutOfMemoryError.
                bitmap = decodeWithTask(path, this, region);

                // Add to the memory cache
                if ( bitmap != null && region == null && !ItemFactory.isLargeImage(reqWidth, reqHeight)) {
                    memoryCache.put(path + " " + reqWidth + "x" + reqHeight, bitmap);
                }

            }

            // Flipping happens after caching, so cached entries stay unflipped.
            if ( path.contains("back") || flip != FlipMode.None ) {
                bitmap = flipBitmap(bitmap, flip);
            }

            // Also applied to cached bitmaps, so rotation and scale are redone on every load and
            // never stored.
            bitmap = applyTransform(bitmap, rotation, scale, reqWidth, reqHeight);

        }

        return bitmap;

    }

    protected void deliverBitmap( Bitmap bitmap ) {

        if ( isCancelled() ) {
            bitmap = null;
        }

        if ( imageViewRef != null && bitmap != null ) {
            final ImageView imageView = imageViewRef.get();
            // The view may have been collected or reused for another image, and only the task its
            // TaskDrawable still names may set the bitmap.
            final ImageLoadTask loadTask = getTask( imageView );

            if ( this == loadTask ) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Scales by the scale percentage and rotates by rotation degrees, then crops the centre to the
     * width-to-height ratio, so width and height should be real sizes rather than -1. A null input
     * or an identity transform returns the input itself.
     */
    private static Bitmap applyTransform(Bitmap b, int rotation, int scale, int width, int height) {
        Bitmap newBitmap = null;
        if ( b != null ) {
            if (rotation != 0 || scale != 100) {
                //Determine new dimensions after rotation...
                int bWidth = b.getWidth();
                int bHeight = b.getHeight();
                Matrix mat = new Matrix();
                mat.preScale(scale / 100f, scale / 100f);
                mat.preRotate(rotation);
                Bitmap rotatedBmp = Bitmap.createBitmap(b, 0, 0, bWidth, bHeight, mat, true );
                int newWidth = rotatedBmp.getWidth();
                int newHeight = rotatedBmp.getHeight();
                // Ratio of the viewport
                double renderedRatio = (double)width / (double)height;
                double rotatedRatio = (double)bWidth / (double)bHeight;
                // Example: a 400x300 bitmap rotated 90 becomes 300x400. For a 1000x500 view the
                // ratio 2 beats 400/300, so bWidth becomes 600, is clamped to 300, and the crop is
                // 300x300 at (0, 50).
                if ( renderedRatio > rotatedRatio ) {
                    bWidth = (int)( bHeight * renderedRatio + 0.5 );
                } else {
                    bHeight = (int)( bWidth / renderedRatio + 0.5 );
                }
                // Clamp to the rotated bitmap's size
                if ( bWidth > newWidth ) bWidth = newWidth;
                if ( bHeight > newHeight ) bHeight = newHeight;
                // The offsets centre the crop, and the + 0.5 rounds the half difference.
                int xOffset = (int) Math.max( 0, ( ( newWidth - bWidth + 0.5 ) / 2 ));
                int yOffset = (int) Math.max( 0, ( ( newHeight - bHeight + 0.5 ) / 2 ));
                newBitmap = Bitmap.createBitmap(rotatedBmp, xOffset, yOffset, bWidth, bHeight);
            } else {
                newBitmap = b;
            }
        }
        return newBitmap;
    }

    private static String toRetinaPath( String path ) {

        int extensionStart = path.lastIndexOf(".");

        if ( extensionStart != -1 ) {
            return path.substring(0, extensionStart) + "@2x" + path.substring(extensionStart, path.length());
        } else {
            return null;
        }

    }

    /**
     * Resolve an image path, taking hi-res devices into account
     *
     * @param path
     * @return
     */
    public static String resolvePath( String path ) {

        String retinaPath;

        // On retina screens an existing @2x file always wins; elsewhere it is only a fallback when
        // the plain file is missing. If neither file exists, the input path comes back unchanged.
        if ( DisplayUtils.isRetina() ) {

            retinaPath = toRetinaPath( path );

            if ( retinaPath != null && new File(retinaPath).isFile() ) {
                path = retinaPath;
            }

        } else if ( path != null ) {

            File f = new File(path);
            if ( !f.isFile() ) {

                retinaPath = toRetinaPath( path );

                if ( retinaPath != null && new File(retinaPath).isFile() ) {
                    path = retinaPath;
                }

            }

        }

        return path;

    }

    private Bitmap decodeWithTask( String path, ImageLoadTask ilt, Rect region ) {
        // Starts the count at 1, so decodeWithRetry makes at most three attempts.
        return decodeWithRetry( path, reqWidth, reqHeight, 1, ilt, region );
    }

    /**
     * Simple display method
     * @param path
     * @param imageView
     */
    public static void display( String path, ImageView imageView ) {
        displayRegion(path, imageView, -1, -1, false, null, FlipMode.None, 0, 100);
    }

    public static void displayScaled( String path, ImageView imageView, int reqHeight, boolean useDecorSize ) {
        displayRegion(path, imageView, -1, reqHeight, useDecorSize, null, FlipMode.None, 0, 100);
    }

    public static void displayBounded( String path, ImageView imageView, int reqWidth, int reqHeight, boolean useDecorSize ) {
        displayRegion(path, imageView, reqWidth, reqHeight, useDecorSize, null, FlipMode.None, 0, 100);
    }

    public static void displayTransformed( String path, ImageView imageView, int reqWidth, int reqHeight, boolean useDecorSize, FlipMode flip, int rotation, int scale ) {
        displayRegion(path, imageView, reqWidth, reqHeight, useDecorSize, null, flip, rotation, scale);
    }

    public static void displayRegion( String path, ImageView imageView, int reqWidth, int reqHeight, boolean useDecorSize, Rect region, FlipMode flip, int rotation, int scale ) {

        // An empty path or a missing view leaves everything unchanged, including the view's
        // current drawable.
        if ( imageView == null || path == null || "".equals(path) ) return;

        if (shouldLoad(path, imageView)) {

            ImageLoadTask ilt = new ImageLoadTask(imageView, reqWidth, reqHeight, useDecorSize, region, flip, rotation, scale);

            // The placeholder replaces the view's drawable before the task runs, and it is what
            // getTask and shouldLoad find on the next call for this view.
            final TaskDrawable drawable = new TaskDrawable(ilt);
            imageView.setImageDrawable(drawable);
            ilt.executeOnExecutor( executor, path );

        }

    }

    /**
     * Skips a new load only when the view's pending task already has the same path; any other
     * pending task is cancelled with interruption. Once a bitmap is set, the drawable is no longer
     * a TaskDrawable, so the same path loads again.
     */
    private static boolean shouldLoad(String path, ImageView imageView) {

        boolean result = true;
        ImageLoadTask oldTask = getTask(imageView);

        if (oldTask != null) {
            String oldPath = oldTask.path;
            if (oldPath != null && oldPath.equals(path)) {
                result = false;
            } else {
                oldTask.cancel(true);
            }
        }

        return result;

    }

    private static ImageLoadTask getTask( ImageView imageView ) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if ( drawable instanceof TaskDrawable) {
                TaskDrawable taskDrawable = (TaskDrawable)drawable;
                return taskDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Known sizes come from imageSizes, so the bounds pass runs once per path, and whatever it
     * yields is stored.
     */
    public static Bitmap decodeSampled( String path, int reqWidth, int reqHeight, Rect region ) {

        BitmapFactory.Options opts = new BitmapFactory.Options();

        // First decode just the dimensions for the sizing
        ImageSize size = imageSizes.get(path);

        if ( size == null ) {

            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            size = new ImageSize(opts.outWidth, opts.outHeight);
            imageSizes.put(path, size);

        }

        // With both sides -1 the image decodes at full size. A width uses the power-of-two rule,
        // with height free to be -1, and a height alone uses calculateSampleSizeByWidth.
        if ( reqWidth == -1 && reqHeight == -1 ) {
            opts.inSampleSize = 1;
        } else if ( reqWidth != -1 ) {
            // First pass, in sample dimensions if we get them
            opts.inSampleSize = calculateSampleSize(size, reqWidth, reqHeight);
        } else if ( reqWidth == -1 ) {
            opts.inSampleSize = calculateSampleSizeByWidth(size, reqHeight);
        }

        opts.inJustDecodeBounds = false;

        Bitmap result = null;
        if ( region == null ) {
            result = BitmapFactory.decodeFile(path, opts);
        } else {
            try {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
                result = decoder.decodeRegion(region, null);
            } catch ( IOException ie ) {
                ie.printStackTrace();
            }
        }
        return result;

    }

    /**
     * Trace: attempt 1 fails and tries becomes 2, attempt 2 fails and it becomes 3, and attempt 3
     * fails with tries >= 3, returning null. A cancelled task stops retrying, and only
     * OutOfMemoryError is caught.
     */
    private static Bitmap decodeWithRetry( String path, int reqWidth, int reqHeight, int tries, ImageLoadTask ilt, Rect region ) {

        Bitmap result = null;

        try {
            result = decodeSampled( path, reqWidth, reqHeight, region );
        } catch ( OutOfMemoryError e ) {
            System.gc();
            if (tries >= 3 || ilt.isCancelled() ) {
                return result;
            } else {
                result = decodeWithRetry( path, reqWidth, reqHeight, tries + 1, ilt, region );
            }
        }

        return result;

    }

    /**
     * Rounds the height ratio, with no power-of-two limit: a 2000-pixel-high image for reqHeight
     * 600 gives round(3.33) = 3.
     */
    public static int calculateSampleSizeByWidth(ImageSize size, int reqHeight) {
        return Math.round((float)size.height / (float)reqHeight);
    }

    /**
     * Example: a 4000x3000 image for 800x600 has halves of 2000x1500. The loop doubles to 2 and
     * then to 4, stops once 500 is not above 800, and decodes at 1000x750, never below the
     * request. With reqHeight -1 the height test always passes, so width alone decides.
     */
    public static int calculateSampleSize(ImageSize size, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = size.height;
        final int width = size.width;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth ) {
                inSampleSize *= 2;
            }

        }

        return inSampleSize;

    }

    /**
     * Mirrors with a negative scale on one axis and returns a new bitmap marked with the default
     * density for Horizontal or Vertical. A null source, a null mode or None returns the source.
     */
    private static Bitmap flipBitmap( Bitmap source, FlipMode flip ) {

        if ( source == null || flip == null || flip == FlipMode.None ) return source;

        int density = DisplayMetrics.DENSITY_DEFAULT;

        Matrix matrix = new Matrix();

        if ( flip == FlipMode.Horizontal ) {
            matrix.preScale(-1, 1);
        } else if ( flip == FlipMode.Vertical ) {
            matrix.preScale(1, -1);
        }

        Bitmap bitmap = Bitmap.createBitmap(
                source,                       // original bitmap
                0,                            // crop x
                0,                            // crop y
                source.getWidth(),            // crop width
                source.getHeight(),           // crop height
                matrix,                       // transform matrix
                false                         // filter
        );

        bitmap.setDensity( density );

        return bitmap;

    }

}
