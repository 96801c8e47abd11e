/*
 * Reads an image's dimensions in the background without decoding its pixels. The path is made full
 * by DisplayUtils.getFullPath and resolved for an @2x variant, and then only the bounds are
 * decoded. A positive width is recorded in ImageLoadTask.imageSizes so later decodeSampled calls
 * skip their own bounds pass, and the options go to the listener on the UI thread.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jalnetro.futurefolio.DisplayUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BitmapSizeLoader extends AsyncTask<String, Void, BitmapFactory.Options> {

    /**
     * A public pool of four threads, separate from the ImageLoadTask pool.
     */
    public static final Executor executor = Executors.newFixedThreadPool(4);
    private BitmapOptionsCallback listener;

    @Override
    protected BitmapFactory.Options doInBackground(String... params) {
        return decodeOptions(params);
    }

    @Override
    protected void onPostExecute(BitmapFactory.Options opts) {
        deliverOptions(opts);
    }

    protected BitmapFactory.Options decodeOptions(String... params) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With this flag set, decodeFile fills outWidth and outHeight and returns no bitmap.
        opts.inJustDecodeBounds = true;
        String fullPath = DisplayUtils.getFullPath(params[0]);

        String path = ImageLoadTask.resolvePath(fullPath);

        // A missing or undecodable file is not decoded, and no size is stored under the path, so a
        // later decode reads it once the file is there.
        if ( new File(path).isFile() ) {

            BitmapFactory.decodeFile(path, opts);

        }

        ImageSize size = new ImageSize(opts.outWidth, opts.outHeight);
        if ( opts.outWidth > 0 ) ImageLoadTask.imageSizes.put(path, size);

        return opts;

    }

    protected void deliverOptions(BitmapFactory.Options opts) {
        // Called even when nothing was decoded, so listeners should check outWidth before using
        // the size.
        if ( listener != null ) listener.onOptionsReady(opts);
    }

    public void setListener(BitmapOptionsCallback listener) {
        this.listener = listener;
    }

}
