/*
 * Click handler that reloads the page currently shown in the given WebView. BrowserFragment
 * attaches it to the refresh button.
 */
package com.jalnetro.futurefolio.a;

import android.view.View;
import android.webkit.WebView;

class RefreshClickListener implements View.OnClickListener {

    final BrowserFragment browser;
    final WebView webView;

    RefreshClickListener(BrowserFragment browser, WebView webView){
        this.browser = browser;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {

        webView.reload();

    }

}
