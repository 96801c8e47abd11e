package com.jalnetro.futurefolio.contentView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.Frame2;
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
        return slideshow.slide.filenames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        Object obj = null;
        if(ImageEntry.isImageFile((String)slideshow.slide.filenames.get(i)))
        {
            ImageView imageview = new ImageView(slideshow.getContext());
            float f = DisplayUtils.getScale();
            float f1 = (float)slideshow.slide.frame.width * f;
            f = DisplayUtils.getScale();
            float f2 = (float)slideshow.slide.frame.height * f;
            imageview.setLayoutParams(new FrameLayout.LayoutParams((int)f1, (int)f2));
            ImageLoadTask.displayTransformed(DisplayUtils.toFilePath((String)slideshow.slide.filenames.get(i)), imageview, (int)f1, (int)f2, slideshow.singlePage, slideshow.slide.flipMode, slideshow.slide.rotation, slideshow.slide.scale);
            if(slideshow.slide.contentMode == 0)
            {
                imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            }
            obj = imageview;
            viewgroup.addView(((View) (obj)));
        } else
        if(MovieElement.isVideoFile((String)slideshow.slide.filenames.get(i)))
        {
            String s = slideshow.slide.name;
            String s1 = (new StringBuilder()).append(s).append("+moveInSlideShow").toString();
            Frame2 frame2 = slideshow.slide.frame;
            frame2.x = 0;
            frame2.y = 0;
            s = DisplayUtils.toFilePath((String)slideshow.slide.filenames.get(i));
            MovieElement movieelement = new MovieElement(s1, frame2, false, 0);
            movieelement.filename = s;
            VideoPlayerView videoplayerview = new VideoPlayerView(movieelement, slideshow.getContext(), slideshow.config.getOwner(), false, false);
            videoplayerview.raiseSurface();
            obj = videoplayerview;
            viewgroup.addView(((View) (obj)));
        }
        return ((Object) (obj));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        boolean flag;
        if(view == obj)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
    }
}
