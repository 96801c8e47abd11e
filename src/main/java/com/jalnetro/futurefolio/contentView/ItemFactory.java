/*
 * Chooses which view to build for an image layout element. No files gives a plain slide without
 * tap zoom, several files a slideshow, and one file a slide or a tiled view depending on its size.
 * When that size is not yet cached, a slide is returned at once and BitmapSizeCallback may later
 * swap it for a tiled view.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.layout.LayoutElement;
import com.jalnetro.futurefolio.layout.TapEffect;
import com.jalnetro.futurefolio.utils.BitmapSizeLoader;
import com.jalnetro.futurefolio.utils.ImageLoadTask;
import com.jalnetro.futurefolio.utils.ImageSize;

import java.util.List;

public class ItemFactory {
    public static ContentItem createItemView(LayoutElement item, Context context, PageView owner) {
        // The cast requires an ImageEntry; any other element type throws ClassCastException.
        ImageEntry imageEntry = (ImageEntry) item;
        boolean hasTapZoom = containsTapZoom(imageEntry.tapEffects);

        if (imageEntry.filenames.size() == 0) {
            return new ImageSlideView(imageEntry, context, owner, false);
        } else if (imageEntry.filenames.size() == 1) {
            String fileName = DisplayUtils.adjustFileName(imageEntry.filenames.get(0));
            String resolved = ImageLoadTask.resolvePath(fileName);
            // A null entry means the size is not cached yet, which sends control to the
            // placeholder branch.
            ImageSize size = ImageLoadTask.imageSizes.get(resolved);
            if (size != null) {
                if (isLargeImage(size.width, size.height)) {
                    return new TiledImageView(imageEntry, context, owner, size.width, size.height);
                } else {
                    return new ImageSlideView(imageEntry, context, owner, hasTapZoom);
                }
            } else {
                // The size lookup is given the raw file name from the entry, not the adjusted and
                // resolved one used for the cache check.
                ImageSlideView placeholder = new ImageSlideView(imageEntry, context, owner, hasTapZoom);
                BitmapSizeLoader loader = new BitmapSizeLoader();
                loader.setListener(new BitmapSizeCallback(owner, placeholder, imageEntry, context));
                loader.executeOnExecutor(BitmapSizeLoader.executor, imageEntry.filenames.get(0));
                return placeholder;
            }
        } else {
            return new SlideshowView(imageEntry, context, owner, hasTapZoom);
        }
    }

    public static boolean containsTapZoom(List<TapEffect> tapEffects) {
        // Returns true on the first effect typed TAP_ZOOM; an empty list gives false.
        for (TapEffect effect : tapEffects) {
            if (effect.tapEffectType.equals("TAP_ZOOM")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLargeImage(int width, int height) {
        // Only sizes strictly over 2048 count, so 2049x100 is large and 2048x2048 is not.
        return (width > 2048) || (height > 2048);
    }
}
