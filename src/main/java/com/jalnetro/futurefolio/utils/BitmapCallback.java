/*
 * Receives a decoded bitmap together with the tag it was requested with.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmapLoaded( Bitmap bitmap, int tag );

}
