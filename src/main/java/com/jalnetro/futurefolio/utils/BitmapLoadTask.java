/*
 * Decodes one image file in the background and hands the result to a BitmapCallback on the UI
 * thread. The path is resolved for an @2x variant and decoded by ImageLoadTask.decodeSampled
 * within the requested bounds. Unlike ImageLoadTask, it uses no memory cache, retry or transform.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/*
 * Load a generic bitmap via path, with width/height constraints
 */
public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final int reqWidth;
    private final int reqHeight;
    /**
     * Returned unchanged with the bitmap so the callback can tell results apart.
     */
    private final int tag;
    private BitmapCallback callback;

    @Override
    protected Bitmap doInBackground( String... params ) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute( Bitmap bitmap ) {
        deliverBitmap( bitmap );
    }

    public BitmapLoadTask( int reqWidth, int reqHeight, int tag ) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.tag = tag;
    }

    protected Bitmap loadBitmap( String... params ) {
        return decodeAndScale( params[0], this );
    }

    protected void deliverBitmap( Bitmap bitmap ) {
        // A cancelled task delivers nothing, but a null bitmap from a failed decode is still
        // delivered.
        if ( callback != null && !isCancelled() ) callback.onBitmapLoaded(bitmap, tag);
    }

    private Bitmap decodeAndScale( String basePath, BitmapLoadTask ilt ) {
        String path = ImageLoadTask.resolvePath(basePath);
        return ImageLoadTask.decodeSampled( path, reqWidth, reqHeight, null );
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }
}
