package com.jalnetro.futurefolio.storefront;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetro.futurefolio.R;

/**
 * Pager over LookInsideActivity.pageUrls. Each URL gets one inflated page, and its image loads
 * asynchronously.
 */
class PreviewPagerAdapter extends PagerAdapter
{
	final LookInsideActivity activity;
	
	PreviewPagerAdapter(LookInsideActivity _parent)
	{
		activity = _parent;
	}
	
    @Override
    public int getCount()
    {
        // This is read from the activity on every call, so it must match the length of pageUrls.
        return activity.pageCount;
    }
    
    @Override
    public Object instantiateItem(View view, int position)
    {
        // position runs from 0 to pageCount - 1 and indexes pageUrls directly.
        String link = activity.pageUrls[position];
        View viewLayout =
        		LayoutInflater.from(activity).inflate(
                R.layout.cell_preview_image, null);

        ImageView image = (ImageView) viewLayout.findViewById(R.id.preview_image);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        new ImageLoadTask(image, link, true).execute();
        
        ((ViewPager) view).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(View collection, int position, Object view)
    {
        ((ViewPager) collection).removeView((RelativeLayout) view);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page root from cell_preview_image is cast to RelativeLayout, both here and in
        // destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void finishUpdate(View arg0) {}

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {}

    /**
     * No state is saved; pages are rebuilt from pageUrls.
     */
    @Override
    public Parcelable saveState() { return null; }

    @Override
    public void startUpdate(View arg0) {}
}
