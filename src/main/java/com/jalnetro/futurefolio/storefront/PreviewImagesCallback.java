package com.jalnetro.futurefolio.storefront;

import android.util.Log;
import android.view.View;

import com.jalnetro.efs.serverinterface.callback.PreviewImagesListener;

/**
 * Receives preview image paths for LookInsideActivity and shows either the pager or the error
 * view.
 */
class PreviewImagesCallback implements PreviewImagesListener
{
	final LookInsideActivity activity;
	
	PreviewImagesCallback(LookInsideActivity _parent)
	{
		activity = _parent;
	}
	
    @Override
    public void onPreviewImagesReceived(String[] paths)
    {
        // An empty array shows the error view, and the pager stays hidden.
        if (paths.length == 0)
        {
            Log.e("Image Preview", "No Images in preview array");
            activity.errorView.setVisibility(View.VISIBLE);
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.imageUrls = paths;
            // pageCount must be set before the adapter is attached, because getCount reads it.
            activity.pageCount = paths.length;
            activity.pagerAdapter = new PreviewPagerAdapter(activity);
            activity.pager.setAdapter(activity.pagerAdapter);
            activity.pager.setCurrentItem(0);
            activity.pager.setVisibility(View.VISIBLE);
            activity.pageIndicator.setVisibility(View.VISIBLE);
            // The indicator starts at page 0 to match setCurrentItem above.
            activity.updatePageIndicator(0);
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
    }
}
