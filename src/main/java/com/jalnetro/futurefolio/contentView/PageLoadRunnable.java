/*
 * Deferred task that, when run, asks the stored PageView to show the given image entry's animation
 * steps starting at step 0.
 */
package com.jalnetro.futurefolio.contentView;

import com.jalnetro.futurefolio.layout.ImageEntry;

class PageLoadRunnable
        implements Runnable
{
    final SlideshowView slideshow;
    final PageView callback;
    final ImageEntry page;

    PageLoadRunnable(SlideshowView slideshowview, PageView pageview, ImageEntry imageentry)
    {
        super();
        slideshow = slideshowview;
        callback = pageview;
        page = imageentry;
    }

    @Override
    public void run()
    {
        callback.showAnimationSteps(page, 0);
    }
}
