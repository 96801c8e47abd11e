/*
 * Frame layout that shows an image carousel for an ImageEntry layout element and serves as a
 * ContentItem. The constructor wraps the element in a ContentConfig, which a click listener and a
 * PageSwipeListener share. It then builds a CarouselImageView from the entry's file names and
 * frame size and adds it as the only child. start, stop and stopAnimation are empty.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.layout.LayoutElement;
import com.jalnetro.futurefolio.utils.ContentClickListener;

public class PageFrameView extends FrameLayout implements ContentItem {

    ContentConfig configuration;
    CarouselImageView carousel;

    PageFrameView(final LayoutElement layout, final Context context, final PageView pageView) {
        super(context);
        this.configuration = new ContentConfig(this, pageView, layout);
        // The layout element must be an ImageEntry, or this cast throws ClassCastException.
        ImageEntry entry = (ImageEntry) layout;
        this.carousel = new CarouselImageView(context, entry.filenames, entry.frame.width, entry.frame.height);
        setOnClickListener(new ContentClickListener(this.configuration));
        setOnTouchListener(new PageSwipeListener(this, configuration, context));
        addView(this.carousel);
    }

    @Override
    public void start() {

    }

    @Override
    public ContentConfig getConfiguration() {
        return configuration;
    }

    @Override
    public void stop() {

    }

    @Override
    public void stopAnimation(boolean stopAtEnd) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With alpha exactly 0 the frame reports the event as unhandled, skipping FrameLayout's
        // own click and touch handling.
        if (this.getAlpha() == 0){
            return false;
        }else {
            return super.onTouchEvent(motionEvent);
        }
    }
}
