/*
 * Click handler that hands the WebView's current page to an outside viewer through a VIEW intent
 * started from the fragment.
 */
package com.jalnetro.futurefolio.a;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

/**
 * Opens the page shown in the WebView in the device's browser.
 */
class BrowserButtonClickListener implements View.OnClickListener {

    final BrowserFragment browser;
    final WebView webView;

    BrowserButtonClickListener(BrowserFragment browser, WebView webView){
        this.browser = browser;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // The URL is read at click time, so the page opened is whichever one the WebView shows
        // now.
        browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
    }

}
