/*
 * On every touch of the story web view it sends a left-shift key-down to the view, then returns
 * false so the web view still handles the touch itself.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener
        implements android.view.View.OnTouchListener
{

    final StoryContainerView owner;
    final StoryWebView webView;

    WebViewTouchListener(StoryContainerView storycontainerview, StoryWebView storywebview)
    {
        super();
        owner = storycontainerview;
        webView = storywebview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        StoryContainerView.dispatchShiftKey(webView);
        return false;
    }
}
