/*
 * Closes the in-app browser by detaching and destroying its WebView, then letting the activity
 * handle a back press.
 */
package com.jalnetro.futurefolio.a;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalnetro.futurefolio.R;

class CloseClickListener implements View.OnClickListener {

    final BrowserFragment browser;
    final WebView webView;

    CloseClickListener(BrowserFragment browser, WebView webView){
        this.browser = browser;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {

        // The WebView is removed from its parent layout before destroy, and it cannot be used
        // again after destroy.
        RelativeLayout browserFragmentLayout = (RelativeLayout) browser.getView().findViewById(R.id.browser_fragment_layout);
        browserFragmentLayout.removeView(webView);
        webView.destroy();
        browser.getActivity().onBackPressed();

    }

}
