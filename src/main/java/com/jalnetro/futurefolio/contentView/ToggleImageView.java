/*
 * Draws a layer as a tappable image whose selected flag decides which of its files is loaded, and
 * tells its PageView owner about every change, passing the layer and its group. performClick flips
 * the state through select or deselect, and each of these sets the flag, loads the matching image
 * and then calls the owner, in that order. start, stop and stopAnimation do nothing.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

/**
 * A toggle (IMAGE_TOGGLE): a tap selects or deselects it, showing its first image off and its
 * second on. Selecting deselects the other toggles of its group (interactivityParameter) and shows
 * the layer named after it with "-on".
 */
public class ToggleImageView extends ImageView implements ContentItem {

    private final ContentConfig configuration;
    private final ImageEntry layer;

    ToggleImageView(ImageEntry entry, Context context, PageView owner) {
        super(context);
        this.layer = entry;
        this.configuration = new ContentConfig(this, owner, entry);
        // Content mode 0 stretches the image to the view's bounds and ignores the aspect ratio;
        // any other value keeps the ImageView default scale type.
        if (entry.contentMode == 0) {
            setScaleType(ScaleType.FIT_XY);
        }
        // The toggle starts deselected, showing the first file.
        showImage(0);
    }

    private void showImage(int index) {
        // An index past the end of the list loads nothing, so the current image stays; with only
        // one file, select keeps showing that first image.
        if (layer.filenames.size() > index) {
            ImageLoadTask.display(DisplayUtils.resolvePath(layer.filenames.get(index)), this);
        }
    }

    public String getToggleGroup() {
        return layer.parameter;
    }

    public void select() {
        setSelected(true);
        showImage(1);
        configuration.getOwner().showToggleGroup(layer, getToggleGroup());
    }

    public void deselect() {
        setSelected(false);
        showImage(0);
        configuration.getOwner().hideToggleGroup(layer, getToggleGroup());
    }

    @Override
    public boolean performClick() {
        if (isSelected()) {
            deselect();
        } else {
            select();
        }
        // The toggle runs before super.performClick, so any click listener already sees the new
        // selected state.
        return super.performClick();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentConfig getConfiguration() {
        return configuration;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void stopAnimation(boolean playOnClick) {
    }
}
