package com.jalnetro.futurefolio.contentView;

import android.view.View;

class ImageClickListener
        implements View.OnClickListener
{

    final ImageSlideView imageView;
    final String url;

    ImageClickListener(ImageSlideView imageslideview, String s)
    {
        super();
        imageView = imageslideview;
        url = s;
    }

    @Override
    public void onClick(View view)
    {
        imageView.loadContent(imageView.getContext(), url);
    }
}
