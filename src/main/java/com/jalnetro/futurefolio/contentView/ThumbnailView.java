/*
 * Page thumbnail for PageJumpBar whose width follows the loaded image's aspect ratio at the height
 * the bar gives it.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ThumbnailView extends ImageView {
    final PageJumpBar bar;

    public ThumbnailView(PageJumpBar pageJumpBar,Context context) {
        super(context);
        bar = pageJumpBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable imgDrawable = getDrawable();
        if (imgDrawable != null) {
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // Width is the height times the image's width-to-height ratio, rounded up, so a 120 px
            // height with a 300 by 200 image gives 180; without a drawable, default measuring
            // applies.
            int width = (int) Math.ceil((float) heightSize * imgDrawable.getIntrinsicWidth() / imgDrawable.getIntrinsicHeight());
            setMeasuredDimension(width, heightSize);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
