/*
 * Keeps navigation inside the WebView: returning false from shouldOverrideUrlLoading lets the
 * WebView load each URL itself instead of passing it to another app.
 */
package com.obrevex.mobi.view;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProgressWebViewClient extends WebViewClient {
    private ProgressWebView webView;
    private Activity activity;

    public ProgressWebViewClient(ProgressWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
