/*
 * Shows a web page inside the app, with optional back, forward, refresh, close and open-in-browser
 * controls. onCreate reads the URL and six visibility flags from the fragment arguments, and
 * onCreateView inflates the layout. onActivityCreated then configures the WebView, loads the URL,
 * attaches one click listener per button and hides each control whose flag is false. The button,
 * title and progress fields are shared with WebPageClient, which updates them as pages load.
 */
package com.jalnetro.futurefolio.a;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetro.futurefolio.R;

public class BrowserFragment extends Fragment {

    Button backButton;
    Button forwardButton;
    Button refreshButton;

    /**
     * All six default to false, so without arguments every control, the title included, is hidden.
     */
    boolean showBackButton;
    boolean showForwardButton;
    boolean showRefreshButton;
    boolean showTitle;
    boolean showCloseButton;
    boolean showBrowserButton;

    String url;

    TextView titleView;
    ProgressBar progressBar;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browser_fragment, null);

        return rootView; 
        
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        
       Bundle args = getArguments();
       if (args != null) {
           // The array must hold at least six entries in the order back, forward, refresh, title,
           // close, browser, or indexing throws.
           boolean[] values = args.getBooleanArray("values");
           showBackButton = values[0];
           showForwardButton = values[1];
           showRefreshButton = values[2];
           showTitle = values[3];
           showCloseButton = values[4];
           showBrowserButton = values[5];
          
           // No default is set, so url stays null when the key is absent.
           url = args.getString("url");
       }
       super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // find the WebView and set up the WebClient
        WebView webView = (WebView)this.getView().findViewById(R.id.internal_browser_web_view);
        // enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.loadUrl(url);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check and
        // the NewApi suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

        // WebPageClient reads backButton, forwardButton, titleView and progressBar, which are
        // assigned further down in this same method.
        WebPageClient webPageClient = new WebPageClient(this, webView);
        // have links open in app, not launch default browser
        webView.setWebViewClient(webPageClient);
        webView.setWebChromeClient(new WebChromeClient());

        titleView = (TextView)this.getView().findViewById(R.id.internal_browser_title);

        backButton = (Button) this.getView().findViewById(R.id.internal_browser_back_button);
        forwardButton = (Button) this.getView().findViewById(R.id.internal_browser_forward_button);
        refreshButton = (Button) this.getView().findViewById(R.id.internal_browser_refresh_button);
        progressBar = (ProgressBar) this.getView().findViewById(R.id.progress_bar);

        // Every listener gets the same WebView. They are attached before the hide checks below, so
        // a hidden button still keeps its handler.
        backButton.setOnClickListener(new BackClickListener (this, webView));

        forwardButton.setOnClickListener(new ForwardClickListener (this, webView));

        refreshButton.setOnClickListener(new RefreshClickListener (this, webView));

        Button closeButton = (Button) this.getView().findViewById(R.id.internal_browser_close_button);
        closeButton.setOnClickListener(new CloseClickListener (this, webView));

        Button browserButton = (Button) this.getView().findViewById(R.id.internal_browser_browser_button);
        browserButton.setOnClickListener(new BrowserButtonClickListener (this, webView));

        // hide any buttons that we have changed the visibility for
        if (!showBackButton) backButton.setVisibility(View.GONE);
        if (!showForwardButton) forwardButton.setVisibility(View.GONE);
        if (!showRefreshButton) refreshButton.setVisibility(View.GONE);
        if (!showTitle) titleView.setVisibility(View.GONE);
        if (!showBrowserButton) browserButton.setVisibility(View.GONE);
        if (!showCloseButton) closeButton.setVisibility(View.GONE);

    }

}
