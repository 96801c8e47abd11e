/*
 * Pages through a fixed array of image URLs with one full-size ImageView per item. ImageLoadTask
 * loads each image into its view from the path DisplayUtils builds from the URL. Items are the
 * ImageViews themselves, so isViewFromObject compares identity and destroyItem only removes the
 * view.
 */
package com.jalnetro.futurefolio.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

class PictureViewerAdapter extends PagerAdapter
{
    final PictureViewerActivity activity;
    /**
     * The array length is the item count; an empty array gives an empty pager.
     */
    private final String[] imageUrls;

    public PictureViewerAdapter(PictureViewerActivity activity, String[] imageUrls)
    {
        super();
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount()
    {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageLoadTask.display(DisplayUtils.toPath(imageUrls[position]), view);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
