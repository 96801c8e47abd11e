/*
 * Shows one file of a list at a time and moves an index through the list cyclically in either
 * direction. Each move resolves the file's path and loads it bounded to the view's size in pixels.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

import java.util.List;

/**
 * A 360 degree view: one image of the strip at a time, stepping round in either direction.
 */
public class CarouselImageView extends ImageView {

    private final List<String> filenames;
    private final int width;
    private final int height;
    /**
     * Index into filenames, kept between 0 and size minus one.
     */
    private int position;

    /** width and height are in layout units. */
    public CarouselImageView(Context context, List<String> filenames, int width, int height) {
        super(context);
        this.filenames = filenames;
        this.width = width;
        this.height = height;
        setScaleType(ScaleType.FIT_XY);
        show();
    }

    private void show() {
        // An empty list shows nothing, and scrolling is then ignored.
        if (!filenames.isEmpty()) {
            ImageLoadTask.displayBounded(DisplayUtils.resolvePath(filenames.get(position)), this,
                    DisplayUtils.toPixels(width), DisplayUtils.toPixels(height), false);
        }
    }

    public void scrollForward(int steps) {
        if (!filenames.isEmpty()) {
            // Example: 5 files, position 3 and 4 steps give (3 + 4) % 5 = 2.
            position = (position + steps) % filenames.size();
            show();
        }
    }

    public void scrollBackward(int steps) {
        if (!filenames.isEmpty()) {
            // Java's % keeps the dividend's sign, so size is added before a second %: 5 files,
            // position 1 and 3 steps give -2, then 3.
            position = ((position - steps) % filenames.size() + filenames.size()) % filenames.size();
            show();
        }
    }

    public int getCurrentPosition() {
        return position;
    }
}
