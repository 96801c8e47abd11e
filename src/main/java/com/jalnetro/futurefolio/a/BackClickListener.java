/*
 * Click handler that moves the given WebView one step back in its history. BrowserFragment
 * attaches it to the back button.
 */
package com.jalnetro.futurefolio.a;

import android.view.View;
import android.webkit.WebView;

class BackClickListener implements View.OnClickListener {

    final BrowserFragment browser;
    final WebView webView;

    BackClickListener(BrowserFragment browser, WebView webView){
        this.browser = browser;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.goBack();

    }

}
