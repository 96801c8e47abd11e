/*
 * A horizontal strip of page thumbnails that jumps to a page when one is tapped. The constructor
 * walks every section of the current issue, skips pages whose pageType is 1, and maps each
 * thumbnail URL to its page name. It then adds one ThumbnailView per URL between two empty
 * spacers. Tapping a thumbnail runs a jump-to-page tap action on the activity's page view and
 * toggles the table of contents. scrollToPage centres a named thumbnail.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.PageInfo;
import com.jalnetro.futurefolio.layout.Scrubber;
import com.jalnetro.futurefolio.layout.TapEffect;
import com.jalnetro.futurefolio.utils.BitmapSizeLoader;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class PageJumpBar extends HorizontalScrollView implements View.OnClickListener {
    LinearLayout container;
    /**
     * Keyed by thumbnail URL in insertion order, so pages sharing a URL produce a single thumbnail
     * that carries the last such page name.
     */
    LinkedHashMap<String, String> pageUrls = new LinkedHashMap<String, String>();

    public PageJumpBar(Context context, Scrubber jumpScrubber) {
        super(context);
        setX(DisplayUtils.toPixels(jumpScrubber.getX()));
        setY(DisplayUtils.toPixels(jumpScrubber.getY()));
        FrameLayout.LayoutParams horizontalLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.toPixels(jumpScrubber.getWidth()), DisplayUtils.toPixels(jumpScrubber.getHeight()));
        setLayoutParams(horizontalLayoutParams);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        container = new LinearLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The context must be an IssueActivity, or this cast throws.
        IssueActivity activity = (IssueActivity) getContext();
        List<ArrayList<PageInfo>> nestedPages = activity.issue.sections;
        IssueActivity iActivity = (IssueActivity) context;
        Iterator<ArrayList<PageInfo>> iter = nestedPages.iterator();
        while (iter.hasNext()) {
            ArrayList<PageInfo> infoList = iter.next();
            for (PageInfo eachInfo : infoList) {
                if(eachInfo.pageType != 1) {
                    // Starts a BitmapSizeLoader on its shared executor for each URL, separate from
                    // the display load below.
                    new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor,
                            DisplayUtils.getThumbnailUrl(eachInfo, iActivity.getOrientation()));
                    pageUrls.put(DisplayUtils.getThumbnailUrl(eachInfo, iActivity.getOrientation()), eachInfo.name);
                }
            }
        }

        for (String thubnailurl : pageUrls.keySet()) {
            ThumbnailView pageThumbnail = new ThumbnailView(PageJumpBar.this,getContext());

            int barHeight = DisplayUtils.toPixels(jumpScrubber.getHeight());
            pageThumbnail.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barHeight));

            //this will be height of pageThumbnail
            ImageLoadTask.displayScaled(DisplayUtils.resolvePath(thubnailurl), pageThumbnail, barHeight, false);
            pageThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);


            int pad = DisplayUtils.toPixels(jumpScrubber.getPadding());
            pageThumbnail.setPadding(pad, pad, pad, pad);
            // The page name stored as the tag is what onClick jumps to and what scrollToPage
            // matches.
            pageThumbnail.setTag(pageUrls.get(thubnailurl));
            pageThumbnail.setOnClickListener(this);
            container.addView(pageThumbnail);
        }

        // Scroll this to show midway
        int spacerWidth = DisplayUtils.toPixels(jumpScrubber.getWidth()/2.0);
        Space spacerLeft = new Space(getContext());
        spacerLeft.setLayoutParams(new FrameLayout.LayoutParams(spacerWidth, DisplayUtils.toPixels(jumpScrubber.getHeight())));
        container.addView(spacerLeft, 0);
        Space spacerRight = new Space(getContext());
        spacerRight.setLayoutParams(spacerLeft.getLayoutParams());
        container.addView(spacerRight);
        addView(container);
    }

    @Override
    public void onClick(View v) {
        IssueActivity activity = (IssueActivity) getContext();
        // Taps are ignored while the menu is animating.
        if(activity.menuAnimating) return;
        TapEffect tapEffect = new TapEffect();
        tapEffect.playCount = 1;
        tapEffect.tapEffectType = "TAP_JUMPTOPAGE";
        tapEffect.tapEffectData = (String) v.getTag();
        activity.getPageView().runTapAction(tapEffect, null);
        activity.toggleTableOfContents();
    }

    public void scrollToPage(String pageName)
    {
        int half = getWidth() / 2;
        // Index 0 and the last index hold the spacers, so only thumbnails are checked.
        for (int i = 1; i < container.getChildCount() - 1; i++) {
            View child = container.getChildAt(i);
            String tag = (String) child.getTag();

            if (tag.equalsIgnoreCase(pageName)){
                int childSpan = child.getRight() - child.getLeft();
                // childSpan equals the width, so this scrolls to left plus half the width minus
                // half the bar. A 100 px child at left 500 in a 400 px bar scrolls to 350, which
                // puts its centre at 200.
                scrollTo((child.getLeft() + childSpan) - half - child.getWidth()/2, 0);
            }
        }
    }
}
