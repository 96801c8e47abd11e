/*
 * Handles link navigation in a story web view after its first page has finished loading. Depending
 * on the layer's linkMode, a clicked URL becomes an internal or external URL tap effect that the
 * activity's page view runs, instead of loading in place. Load errors replace the page with
 * about:blank.
 */
package com.jalnetro.futurefolio.contentView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.ImageTextLayer;
import com.jalnetro.futurefolio.layout.TapEffect;

class StoryWebViewClient extends WebViewClient
{

    boolean pageLoaded;
    final StoryContainerView owner;
    final ImageTextLayer item;

    StoryWebViewClient(StoryContainerView storycontainerview, ImageTextLayer imagetextlayer)
    {
        super();
        owner = storycontainerview;
        item = imagetextlayer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Until onPageFinished sets pageLoaded, returning false lets the web view load every URL
        // itself.
        if(pageLoaded)
        {
            // linkMode values other than 0 and 1 fall through and return false, so the web view
            // loads the URL.
            switch(item.linkMode)
            {
                case 0:
                    TapEffect tapeffect = new TapEffect();
                    tapeffect.tapEffectType = "TAP_INTERNALURL";
                    tapeffect.tapEffectData = url;
                    ((IssueActivity)owner.getContext()).getPageView().runTapAction(tapeffect, owner);
                    return true;

                case 1:
                    TapEffect externalEffect = new TapEffect();
                    externalEffect.tapEffectType = "TAP_EXTERNALURL";
                    externalEffect.tapEffectData = url;
                    ((IssueActivity)owner.getContext()).getPageView().runTapAction(externalEffect, owner);
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView webview, String url)
    {
        pageLoaded = true;
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        webview.loadUrl("about:blank");
    }
}
