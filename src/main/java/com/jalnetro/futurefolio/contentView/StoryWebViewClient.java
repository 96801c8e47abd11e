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
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if(pageLoaded)
        {
            switch(item.linkMode)
            {
                case 0:
                    TapEffect tapeffect = new TapEffect();
                    tapeffect.tapEffectType = "TAP_INTERNALURL";
                    tapeffect.tapEffectData = s;
                    ((IssueActivity)owner.getContext()).getPageView().runTapAction(tapeffect, owner);
                    return true;

                case 1:
                    TapEffect tapeffect1 = new TapEffect();
                    tapeffect1.tapEffectType = "TAP_EXTERNALURL";
                    tapeffect1.tapEffectData = s;
                    ((IssueActivity)owner.getContext()).getPageView().runTapAction(tapeffect1, owner);
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        pageLoaded = true;
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1)
    {
        webview.loadUrl("about:blank");
    }
}
