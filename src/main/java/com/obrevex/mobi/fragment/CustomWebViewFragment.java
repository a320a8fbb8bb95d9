/*
 * Builds the search page URL from the keyword argument and stores it as the url argument before
 * delegating to WebViewFragment.createView.
 */
package com.obrevex.mobi.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Web search page for a keyword: WebViewFragment on APP_CONFIG "searchUrl" with the keyword as a
 * query parameter.
 */
public class CustomWebViewFragment extends WebViewFragment {

    public static CustomWebViewFragment newInstance(String keyword) {
        CustomWebViewFragment fragment = new CustomWebViewFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved searchUrl wins; the literal is used only when none was saved.
        String searchUrl = activity.getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE)
                .getString("searchUrl", "http://wifisearch.dftoutiao.com/search/wifillq");
        // appendQueryParameter encodes the keyword and keeps existing parameters, so a searchUrl
        // of .../search?a=1 and the keyword news give .../search?a=1&keywords=news.
        getArguments().putString("url", Uri.parse(searchUrl).buildUpon()
                .appendQueryParameter("keywords", getArguments().getString("keyword")).build().toString());
        return super.createView(inflater, container, savedInstanceState);
    }
}
