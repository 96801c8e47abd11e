package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.webkit.WebView;

public class ScrollEdgeWebView extends WebView {

    /**
     * This allows us to detect if this view is at the edge of its scrollable content.
     * Returns false when the content has no vertical scroll range.
     */
    public boolean canScrollFurther(int xDelta) {
        boolean canScrollFurther = false;

        int scrollOffset = computeVerticalScrollOffset();
        // The furthest offset is range minus extent, e.g. 1000 - 400 = 600; forward scrolling
        // counts as possible only while the offset is below 599.
        int scrollMax = computeVerticalScrollRange() - computeVerticalScrollExtent();

        if (scrollMax != 0) {

            // A negative delta means toward the start, so any offset above zero still allows
            // scrolling back.
            if (xDelta < 0) {
                canScrollFurther = (scrollOffset > 0);
            } else {
                canScrollFurther = (scrollOffset < scrollMax - 1);
            }
        }

        return canScrollFurther;
    }

    protected ScrollEdgeWebView(Context context) {
        super(context);
    }
}
