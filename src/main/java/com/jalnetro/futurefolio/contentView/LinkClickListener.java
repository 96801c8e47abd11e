/*
 * Replaces ContentClickListener's click behaviour: a click calls the slideshow's loadContent with
 * the stored context and background colour, and the ContentConfig only goes to the superclass
 * constructor.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.View;

import com.jalnetro.futurefolio.utils.ContentClickListener;

class LinkClickListener extends ContentClickListener
{

    final SlideshowView slideshow;
    final Context context;
    final String backgroundColor;

    LinkClickListener(SlideshowView slideshowview, ContentConfig contentconfig, Context context, String backgroundColor)
    {
        super(contentconfig);
        slideshow = slideshowview;
        this.context = context;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void onClick(View view)
    {
        slideshow.loadContent(context, backgroundColor);
    }
}
