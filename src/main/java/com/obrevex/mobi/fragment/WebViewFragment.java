/*
 * Shows a web page inside a pull-to-refresh container, taking its address from the fragment
 * arguments under the key "url". createView inflates the layout and binds the views, then sets up
 * refresh before the WebView, and the first load comes last. Pulling down reloads whatever page
 * the WebView shows at that moment. Page-load feedback goes through the two progress clients,
 * which receive the WebView, the activity and the refresh layout.
 */
package com.obrevex.mobi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseFragment;
import com.obrevex.mobi.view.ProgressChromeClient;
import com.obrevex.mobi.view.ProgressWebView;
import com.obrevex.mobi.view.ProgressWebViewClient;

public class WebViewFragment extends BaseFragment {
    @Bind(R.id.web_processweb_view)
    ProgressWebView webView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_webview,container,false);
        // Binding must come before initView, because setupRefresh and setupWebView use the bound
        // fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        setupRefresh();
        setupWebView();
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page, not the argument URL, so after the user follows links
                // a refresh keeps them on the page they reached.
                webView.loadUrl(webView.getUrl());
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    private void setupWebView() {
        // The fragment must be created with an arguments Bundle that holds a "url" string.
        String url = getArguments().getString("url");

        //提升渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启 Database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        // Points the Database storage API at the app's private "db" directory, which getDir
        // creates if it is absent.
        String databasePath = context.getApplicationContext().getDir("db", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebViewClient(new ProgressWebViewClient(webView, activity));
        webView.setWebChromeClient(new ProgressChromeClient(swipeRefreshLayout));

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Loading comes after the clients and settings are in place, so the first page already
        // uses them.
        webView.loadUrl(url);
    }
}
