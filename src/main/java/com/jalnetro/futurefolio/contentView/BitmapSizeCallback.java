/*
 * Receives an image's dimensions and, if either side is over the large-image limit, swaps the
 * placeholder item in the owner page for a TiledImageView built from the same image entry and
 * those dimensions.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.utils.BitmapOptionsCallback;

final class BitmapSizeCallback
implements BitmapOptionsCallback {
    final PageView owner;
    final ContentItem item;
    final ImageEntry source;
    final Context context;

    BitmapSizeCallback(PageView owner, ContentItem item, ImageEntry source, Context context) {
        this.owner = owner;
        this.item = item;
        this.source = source;
        this.context = context;
    }

    @Override
    public void onOptionsReady(BitmapFactory.Options options) {
        // For example 3000x1000 is replaced, while 2048x2048 keeps its placeholder.
        if (ItemFactory.isLargeImage(options.outWidth, options.outHeight)) {
            owner.replaceObject(item, new TiledImageView(source, context, owner, options.outWidth, options.outHeight));
        }
    }
}
