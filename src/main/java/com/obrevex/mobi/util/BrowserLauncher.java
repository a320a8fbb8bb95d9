package com.obrevex.mobi.util;

import android.content.Context;

import com.webapp.browser.main.BrowserNewsActivity;

/**
 * Opens news pages in the app's browser.
 */
public class BrowserLauncher {

    // channel: 新闻所在频道
    public static void openNewsPage(Context context, String url, String channel) {
        BrowserNewsActivity.start(context, url);
    }
}
