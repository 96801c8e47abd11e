/*
 * Receives BitmapSizeLoader's bounds-only options, whose outWidth and outHeight carry the image
 * size.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.BitmapFactory;

public interface BitmapOptionsCallback {

    public void onOptionsReady(BitmapFactory.Options opts);

}
