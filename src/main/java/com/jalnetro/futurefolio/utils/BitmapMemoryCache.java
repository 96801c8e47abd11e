/*
 * LRU bitmap cache whose budget counts bytes: sizeOf reports each bitmap's byte count, so maxSize
 * is a byte total (ImageLoadTask passes 4 MiB).
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapMemoryCache extends LruCache<String, Bitmap> {

    BitmapMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bytesOf(key, bitmap);
    }

    protected int bytesOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

}
