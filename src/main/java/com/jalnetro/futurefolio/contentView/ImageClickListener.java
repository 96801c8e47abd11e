/*
 * Click handler set on the fullscreen copy of an image; a click calls loadContent on the original
 * ImageSlideView again, which, already in fullscreen, removes the overlay views.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

class ImageClickListener
        implements View.OnClickListener
{

    final ImageSlideView imageView;
    final String backgroundColor;

    ImageClickListener(ImageSlideView imageslideview, String backgroundColor)
    {
        super();
        imageView = imageslideview;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void onClick(View view)
    {
        imageView.loadContent(imageView.getContext(), backgroundColor);
    }
}
