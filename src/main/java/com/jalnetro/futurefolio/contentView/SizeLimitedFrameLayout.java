/*
 * Frame layout that takes the parent's size when the parent gives an exact size, and otherwise
 * takes the owner page's size, capped by any parent limit; children are measured within the
 * resulting size.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.widget.FrameLayout;

class SizeLimitedFrameLayout
    extends FrameLayout {
    final PageView owner;

    SizeLimitedFrameLayout(PageView owner,
                           Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // For example, a 1024-wide page under an AT_MOST of 800 measures 800 wide, and under
            // UNSPECIFIED it measures 1024.
            width = Math.min(owner.pageWidth, widthSize);
        } else {
            width = owner.pageWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(owner.pageHeight, heightSize);
        } else {
            height = owner.pageHeight;
        }

        // Children get AT_MOST specs, so they may be smaller than the frame but are never offered
        // more room than it has.
        int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        measureChildren(widthMeasureSpec2, heightMeasureSpec2);
        setMeasuredDimension(width, height);
    }
}
