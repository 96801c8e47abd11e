/*
 * Image view for one interactive layer element. The constructor places and sizes it at the
 * element's scaled coordinates, loads its down image and attaches a LayerClickListener holding
 * this view and the element. refreshImage later switches between the up and down images at the
 * same bounds. showTableOfContents builds a TocView, at the origin on phones or centred under the
 * tapped view and kept within the pager horizontally, and then sets the activity's TOC flag so
 * further calls do nothing while it stays set.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.LabeledElement;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

/**
 * Image placed at the layer's scaled position and size. It shows the down image when the object
 * is visible and the up image when hidden.
 */
public class LayerImageView extends ImageView {

    private final LabeledElement layer;
    /**
     * Cast to IssueActivity in showTableOfContents, so the view must be created with that activity
     * as its context.
     */
    private final Context context;

    public LayerImageView(Context c, final LabeledElement e) {
        super(c);
        this.layer = e;
        this.context = c;
        setX(DisplayUtils.scale(e.getX()));
        setY(DisplayUtils.scale(e.getY()));
        int width = DisplayUtils.scale(e.getWidth());
        int height = DisplayUtils.scale(e.getHeight());
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The first image shown is always the down image.
        ImageLoadTask.displayBounded(DisplayUtils.resolvePath(e.getDownImage()), this, width, height, false);
        setOnClickListener(new LayerClickListener(this, e));
    }

    /**
     * Reloads at the same scaled bounds the constructor uses: the up image when the object is
     * hidden, the down image when it is visible.
     */
    public void refreshImage(boolean isObjectVisible) {
        int width = DisplayUtils.scale(layer.getWidth());
        int height = DisplayUtils.scale(layer.getHeight());
        if (!isObjectVisible) {
            ImageLoadTask.displayBounded(DisplayUtils.resolvePath(layer.getUpImage()), this, width, height, false);
        } else {
            ImageLoadTask.displayBounded(DisplayUtils.resolvePath(layer.getDownImage()), this, width, height, false);
        }
    }

    public void showTableOfContents(View view) {
        final IssueActivity activity = (IssueActivity) context;
        // Only one table of contents is built while the activity's flag is set; this method sets
        // it at the end.
        if (!activity.getTocEnabled()) {
            RelativeLayout pagerLayout = (RelativeLayout) activity.findViewById(R.id.pager_layout);
            boolean isPhone = "phone".equals(activity.getRendition());
            TocView tableOfContentsView = new TocView(getContext(), activity.issue, pagerLayout, isPhone);
            tableOfContentsView.setTag("TABLE_OF_CONTENTS");
            if (isPhone) {
                tableOfContentsView.setX(0);
                tableOfContentsView.setY(0);
            } else {
                // On larger screens the anchor is the tapped view's bottom-right corner, offset by
                // its RelativeLayout parent's position; the TOC's horizontal centre goes on that x
                // and its top on that y.
                float px = ((RelativeLayout) view.getParent()).getX();
                float py = ((RelativeLayout) view.getParent()).getY();
                float x = view.getX() + view.getWidth();
                float y = view.getY() + view.getHeight();
                // Example: parent x 100, view x 300 and width 50 give an anchor at 450; a TOC 400
                // wide starts at 450 - 200 = 250.
                float centered = px + x - tableOfContentsView.getTOCWidth() / 2.0F;
                tableOfContentsView.setX(centered);
                tableOfContentsView.setY(py + y);
                // If the right edge passes the pager's right edge the TOC moves left by the
                // overflow: a TOC spanning 700 to 1100 in a pager ending at 1000 moves to start at
                // 600.
                if (tableOfContentsView.getTOCWidth() + centered > pagerLayout.getX() + pagerLayout.getWidth()) {
                    float tocEndX = tableOfContentsView.getTOCWidth() + centered;
                    float pagerEndX = pagerLayout.getX() + pagerLayout.getWidth();
                    centered -= tocEndX - pagerEndX;
                    tableOfContentsView.setX(centered);
                } else if (tableOfContentsView.getX() < 0) {
                    centered = 0;
                    tableOfContentsView.setX(centered);
                }
            }
            // Set on both the phone and the larger-screen path, after positioning.
            activity.setTocEnabled(true);
        }
    }

    public LabeledElement getLayer() {
        return layer;
    }
}
