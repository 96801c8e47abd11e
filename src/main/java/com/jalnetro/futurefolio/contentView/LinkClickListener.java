package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.View;

import com.jalnetro.futurefolio.utils.ContentClickListener;

class LinkClickListener extends ContentClickListener
{

    final SlideshowView slideshow;
    final Context context;
    final String url;

    LinkClickListener(SlideshowView slideshowview, ContentConfig contentconfig, Context context1, String s)
    {
        super(contentconfig);
        slideshow = slideshowview;
        context = context1;
        url = s;
    }

    @Override
    public void onClick(View view)
    {
        slideshow.loadContent(context, url);
    }
}
