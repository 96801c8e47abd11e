/*
 * Delivers preview image paths to LookInsideActivity by writing its fields and views directly. An
 * empty array shows the error view. Otherwise the paths become the pager's pages. pageUrls and
 * pageCount are set before the adapter is attached because PreviewPagerAdapter indexes pageUrls by
 * position up to pageCount.
 */
package com.jalnetro.futurefolio.storefront;

import android.util.Log;
import android.view.View;

import com.jalnetro.efs.serverinterface.listener.PreviewImagesListener;

class PreviewImagesCallback implements PreviewImagesListener
{
	final LookInsideActivity activity;
	
	PreviewImagesCallback(LookInsideActivity _parent)
	{
		activity = _parent;
	}
	
    @Override
    public void gotPreviewImages(String[] paths)
    {
        // Both branches hide the progress bar, so loading ends either with the error view or with
        // the pager.
        if (paths.length == 0)
        {
            Log.e("Image Preview", "No Images in preview array");
            activity.errorView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.pageUrls = paths;
            activity.pageCount = paths.length;
            activity.pageAdapter = new PreviewPagerAdapter(activity);
            activity.pager.setAdapter(activity.pageAdapter);
            activity.pager.setCurrentItem(0);
            activity.pager.setVisibility(View.VISIBLE);
            activity.pageCounterView.setVisibility(View.VISIBLE);
            // The indicator starts at 0 to match setCurrentItem(0).
            activity.updatePageIndicator(0);
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
