/*
 * Builds the chrome's overlays once its shapes are loaded: each shape gets an OverlayView, which
 * is recorded in the activity's overlays list and added to the pager layout at the shape's width
 * and height converted to pixels. It then shows or hides all overlays to match the page currently
 * shown, if there is one.
 */
package com.jalnetro.futurefolio.activities;

import android.view.ViewGroup;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.contentView.OverlayView;
import com.jalnetro.futurefolio.layout.ChromeListener;
import com.jalnetro.futurefolio.layout.Element;
import com.jalnetro.futurefolio.layout.ShapeLoader;

import java.util.List;

class IssueDataListener implements ChromeListener
{
    final IssueActivity activity;

    IssueDataListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onChromeLoaded(final ShapeLoader shapeLoader)
    {

        List<Element> shapes = shapeLoader.getShapes();
        // A null shape list adds no overlays, but the visibility step below still runs.
        if (shapes != null)
        {
            for (Element shape : shapes)
            {
                OverlayView overlayView = new OverlayView(activity, shape);
                activity.overlays.add(overlayView);
                activity.pagerLayout.addView(overlayView, new ViewGroup.LayoutParams(DisplayUtils.toPixels(shape.getWidth()), DisplayUtils.toPixels(shape.getHeight())));
            }
        }

        // With no page shown yet, overlay visibility is left as it is here; PageSelectionHandler
        // sets it when a page is selected.
        if (activity.pageView != null)
        {
            if (activity.pageView.pageInfo.pageType == 2)
                activity.hideOverlays();
            else
                activity.showOverlays();
        }
    }
}
