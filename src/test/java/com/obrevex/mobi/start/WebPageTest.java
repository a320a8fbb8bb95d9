package com.obrevex.mobi.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.ZhWebViewActivity;
import com.obrevex.mobi.fragment.WebViewFragment;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.util.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages: ZhWebViewActivity with its JS bridge, and WebViewFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void zhWebViewBridgeOpensMainWithUri() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        String url = ApiClient.getUserPageUrl("points", 1, "token");
        ZhWebViewActivity.start(host, url, "我的积分");
        ZhWebViewActivity page = Robolectric.buildActivity(ZhWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        assertNotNull(web.getWebViewClient());

        // What the page's script does: android.getJson(json), on a binder thread.
        final Object bridge = web.getJavascriptInterface("android");
        final Method getJson = bridge.getClass().getMethod("getJson", String.class);
        getJson.setAccessible(true);
        Thread thread = new Thread(() -> {
            try {
                getJson.invoke(bridge, "{\"uri\":\"topnews://mine\"}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("topnews://mine", next.getStringExtra(ActivityLauncher.EXTRA_URI));
    }

    @Test
    public void webViewFragmentLoadsItsUrl() {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://example.com/page.html");
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = (WebView) fragment.getView().findViewById(R.id.web_processweb_view);
        assertEquals("http://example.com/page.html", shadowOf(web).getLastLoadedUrl());
    }
}
