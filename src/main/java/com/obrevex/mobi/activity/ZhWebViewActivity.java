/*
 * Shows a web page in a WebView under a toolbar, with the URL and title taken from the intent
 * extras that start sets. onCreate sets up the WebView before loading, so settings, clients and
 * the script bridge are in place for the first page. Pages can call getJson on the object
 * registered as "android"; the JSON is handed to ActivityManager.jump on the main thread. A
 * progress bar follows the page load and hides at 100.
 */
package com.obrevex.mobi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.view.BaseToolbar;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.MainThread;
import com.obrevex.mobi.manager.ActivityManager;

public class ZhWebViewActivity extends BaseActivity {

    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;
    @Bind(R.id.toolbar)
    BaseToolbar mToolbar;

    /**
     * Layout for this screen; it must contain the webview, progressbar and toolbar ids the fields
     * are bound to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_zhwebview;
    }

    /**
     * Launch helper; the "url" and "title" keys here must match what onCreate reads.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, ZhWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound fields must be set by the time super.onCreate returns, since initWebView uses
        // mWebView right after.
        super.onCreate(savedInstanceState);
        initWebView();
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mToolbar.setTitle(title);
        mWebView.loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Replaces the whole user agent string rather than adding to it.
        webSettings.setUserAgentString("zh-wifi");

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        // Pinch zoom stays on, while the line above hides the on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // Links open inside this page's WebView, not in an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getJson(final String json){
                // Script calls arrive on a WebView thread rather than the UI thread, so the jump
                // is posted to the main thread.
                Logger.info("webview json"+json);
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager.jump(mActivity,json);
                    }
                });
            }
        }, "android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressbar.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar is hidden once loading reaches 100.
                if (newProgress == 100) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }
        });
    }
}
