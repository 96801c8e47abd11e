/*
 * Click handler that moves the given WebView one step forward in its history. BrowserFragment
 * attaches it to the forward button.
 */
package com.jalnetro.futurefolio.a;

import android.view.View;
import android.webkit.WebView;

class ForwardClickListener implements View.OnClickListener {

    final BrowserFragment browser;
    final WebView webView;

    ForwardClickListener(BrowserFragment browser, WebView webView){
        this.browser = browser;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.goForward();

    }

}
