/*
 * Extends ContentTouchListener: for an item that is not hidden, it lets the parent intercept the
 * gesture again and reports the touch as unhandled, so only hidden items keep the event.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.MotionEvent;
import android.view.View;

import com.jalnetro.futurefolio.utils.ContentTouchListener;

class ImageTouchListener extends ContentTouchListener
{

    final ImageSlideView imageView;

    ImageTouchListener(ImageSlideView imageslideview, ContentConfig contentconfig)
    {
        super(contentconfig);
        imageView = imageslideview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean handled = super.onTouch(view, motionevent);
        // The cast requires the touched view to be a ContentItem.
        if(!((ContentItem)view).getConfiguration().getHidden())
        {
            imageView.getParent().requestDisallowInterceptTouchEvent(false);
            handled = false;
        }
        return handled;
    }
}
