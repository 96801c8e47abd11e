/*
 * Supplies slideshow pages from the slide's filename list. Each position becomes either an image
 * view sized to the scaled frame or a video player view, chosen by file type; the view is added to
 * the pager container and returned as the page key. isViewFromObject depends on that key being the
 * view itself, and destroyItem removes it again.
 */
package com.jalnetro.futurefolio.contentView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.LayerFrame;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.layout.MovieElement;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

class SlideAdapter extends PagerAdapter
{

    final SlideshowView slideshow;

    SlideAdapter(SlideshowView slideshowview)
    {
        super();
        slideshow = slideshowview;
    }

    @Override
    public int getCount()
    {
        // Counts every filename, including names that are neither images nor videos.
        return slideshow.slide.filenames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        Object obj = null;
        if(ImageEntry.isImageFile(slideshow.slide.filenames.get(i)))
        {
            ImageView imageview = new ImageView(slideshow.getContext());
            // Frame size times the display scale, truncated by the int casts; e.g. 400 by 300 at
            // scale 1.5 gives a 600 by 450 page.
            float width = slideshow.slide.frame.width * DisplayUtils.getScale();
            float height = slideshow.slide.frame.height * DisplayUtils.getScale();
            imageview.setLayoutParams(new FrameLayout.LayoutParams((int)width, (int)height));
            ImageLoadTask.displayTransformed(DisplayUtils.toFilePath(slideshow.slide.filenames.get(i)), imageview, (int)width, (int)height, slideshow.singlePage, slideshow.slide.flipMode, slideshow.slide.rotation, slideshow.slide.scale);
            if(slideshow.slide.contentMode == 0)
            {
                imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            }
            obj = imageview;
            viewgroup.addView(imageview);
        } else
        if(MovieElement.isVideoFile(slideshow.slide.filenames.get(i)))
        {
            String name = slideshow.slide.name + "+moveInSlideShow";
            LayerFrame frame = slideshow.slide.frame;
            // Sets x and y to zero on the slide's own frame object before passing it to the movie
            // element, so the video sits at the page origin.
            frame.x = 0;
            frame.y = 0;
            MovieElement movieelement = new MovieElement(name, frame, false, 0);
            movieelement.filename = DisplayUtils.toFilePath(slideshow.slide.filenames.get(i));
            VideoPlayerView videoplayerview = new VideoPlayerView(movieelement, slideshow.getContext(), slideshow.config.getOwner(), false, false);
            videoplayerview.raiseSurface();
            obj = videoplayerview;
            viewgroup.addView(videoplayerview);
        }
        // A filename that is neither an image nor a video returns null and adds no view.
        return obj;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
    }
}
