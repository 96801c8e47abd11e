/*
 * Keeps BrowserFragment's controls in step with page loads. The progress bar shows when a page
 * starts and hides when it finishes. The back and forward buttons are enabled only while the
 * WebView has history in that direction, and the title view takes the page title.
 */
package com.jalnetro.futurefolio.a;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

        final BrowserFragment browser;
        final WebView webView;

        WebPageClient(BrowserFragment browser, WebView webView){
            this.browser = browser;
            this.webView = webView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            browser.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returning false lets the WebView itself load every link instead of handing it to another
         * app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // hide the progress bar
            browser.progressBar.setVisibility(View.GONE);
            // if we cannot go forward, disable the forward button
            if (!webView.canGoForward()) {
                browser.forwardButton.setEnabled(false);
            }
            else browser.forwardButton.setEnabled(true);

            // if we cannot go back, disable the back button
            if (!webView.canGoBack()) {
                browser.backButton.setEnabled(false);
            }
            else browser.backButton.setEnabled(true);


            browser.titleView.setText(view.getTitle());
        }
    }
