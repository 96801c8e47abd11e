/*
 * Loads a cover bitmap for an ImageView on a background thread, with a file cache that counts as
 * fresh for two days. onPreExecute runs on the UI thread: it derives the cache file name from the
 * URL, decides whether the cached file is new enough, and tags the view with that name.
 * doInBackground then either decodes the cached file, or downloads the image and optionally
 * rewrites the cache. onPostExecute applies the result only if the view's tag still matches.
 * Because cacheFileName and downloadNeeded are set in onPreExecute, the task must be started
 * through execute.
 */
package com.jalnetro.futurefolio.storefront;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous task used to download and return an image from the given URL.
 * The bitmap can then be applied to an existing image view.
 * Bitmap decoding and resource downloading occur in the background thread.
 * If cacheResult is set to true, the downloaded image will be cached in the
 * coverCache folder of the app's data directory, named after the URL.
 */
public class ImageLoadTask extends AsyncTask
{
    /**
     * The view is held weakly so a pending task does not keep it, or its activity, from being
     * collected. applyBitmap skips the update once the reference has been cleared.
     */
    private final WeakReference<ImageView> imageViewRef;

    private final String url;

    private final boolean cacheResult;

    /**
     * Set only in onPreExecute. loadBitmap uses it for the file path and applyBitmap uses it for
     * the tag check.
     */
    private String cacheFileName;

    /**
     * Starts true and is overwritten in onPreExecute whenever the view is still present.
     */
    private boolean downloadNeeded = true;

    public ImageLoadTask(ImageView imageView, String imageUrl, boolean cache)
    {
        imageViewRef = new WeakReference<ImageView>(imageView);
        url = imageUrl;
        cacheResult = cache;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The params are ignored; the address always comes from the URL passed to the constructor.
        return loadBitmap(url);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // The result is null when both the download and the cache fallback fail;
        // setImageBitmap(null) then clears the image.
        applyBitmap((Bitmap) result);
    }

    protected Bitmap loadBitmap(String... url)
    {
        Bitmap result = null;

        if (downloadNeeded) // no cache file or cache file too old
        {
            // The cache path is built even when caching is off, because the failure branch below
            // reads it as a fallback.
            File cacheFile = new File(FFApp.getInstance().getDataDirPath() + "/coverCache/" + cacheFileName);

            try
            {
                // set up input
                URLConnection ucon = new URL(this.url).openConnection();
                InputStream inputStream = ucon.getInputStream();

                // load image
                result = BitmapFactory.decodeStream(inputStream);

                // cache image if requested
                if (cacheResult)
                {
                    try
                    {
                        // Any existing file is deleted first so a stale image is replaced. The
                        // quality value 100 has no effect for PNG, which is lossless.
                        if (cacheFile.exists())
                        {
                            cacheFile.delete();
                        }

                        FileOutputStream fileOutStream = new FileOutputStream(cacheFile);
                        result.compress(Bitmap.CompressFormat.PNG, 100, fileOutStream);
                        fileOutStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // download failed, try to use cache file
                if (cacheFile.exists())
                {
                    // When the network fails, an existing cache file is used even if it is older
                    // than two days.
                    result = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                }
            }
        }
        else
        // cached file still good, use it
        {
            // Fresh cache: the file is decoded directly and no network call is made.
            result = BitmapFactory.decodeFile(FFApp.getInstance().getDataDirPath() + "/coverCache/" + cacheFileName);
        }

        return result;
    }

    protected void applyBitmap(Bitmap b)
    {
        if (imageViewRef != null)
        {
            ImageView imageView = imageViewRef.get();

            if (imageView != null)
            {
                // checks to make sure view is still for the same image (non repeats due to multiple background threads)
                if (cacheFileName.equals(imageView.getTag()))
                {
                    imageView.setImageBitmap(b);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute()
    {
        if (imageViewRef != null)
        {
            ImageView imageView = imageViewRef.get();

            if (imageView != null)
            {
                cacheFileName = url.replace("/", "-").replace("?", "").replace(":", "");
                File cacheFile = new File(FFApp.getInstance().getDataDirPath() + "/coverCache/" + cacheFileName);

                downloadNeeded = true;

                // only update if file does not exist or is older than 2 days
                if (cacheFile.exists())
                {

                    Date old = new Date();
                    // Two days is 172,800,000 ms. A file last modified less than that long ago
                    // counts as fresh.
                    long twoDays = TimeUnit.MILLISECONDS.convert(2, TimeUnit.DAYS);

                    if ((old.getTime() - cacheFile.lastModified()) < twoDays)
                    {
                        downloadNeeded = false; // no need to update
                    }
                }

                imageView.setTag(cacheFileName); // Sets a tag so we can verify the right image view.
            }
        }
    }
}
