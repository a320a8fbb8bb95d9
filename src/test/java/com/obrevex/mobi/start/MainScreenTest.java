/*
 * Checks how MainActivity routes its launch intents and how a few web-facing pieces behave.
 * EXTRA_URI values pick one of four tabs, and an http URL opens the browser screen instead.
 * Notification extras select the WiFi tab, and a JavaScript bridge call from ZhWebViewActivity
 * reopens the main screen with a URI. Further tests load a page in WebViewFragment and post and
 * withdraw a notification from FreeWifiNotifyService as scan results change. Each test gets its
 * own server from TestEnv, which is stopped afterwards.
 */
package com.obrevex.mobi.start;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;
import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.ZhWebViewActivity;
import com.obrevex.mobi.fragment.WebViewFragment;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.service.FreeWifiNotifyService;
import com.obrevex.mobi.util.ActivityLauncher;
import com.qihoo.video.fragment.VideoFragment;
import com.webapp.browser.main.BrowserNewsActivity;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its routing, the web pages, and the free-WiFi notification service.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AppServer server;

    @Before
    public void startServer() {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the tab chosen from
     * the URI is already selected when this returns.
     */
    private static ActivityController<MainActivity> launch(String uri) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(ActivityLauncher.EXTRA_URI, uri)).setup();
    }

    /**
     * Reads the pager's page and also asserts that the tab strip has 4 tabs and agrees with it. In
     * these tests 0 is WiFi, 1 is "top", 2 is "video" and 3 is "mine".
     */
    private static int currentTab(MainActivity main) {
        int item = ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(item, tabs.getSelectedTabPosition());
        return item;
    }

    @Test
    public void uriSelectsTabOrOpensBrowser() {
        ActivityController<MainActivity> controller = launch("topnews://mine");
        MainActivity main = controller.get();
        assertEquals(3, currentTab(main));

        // An http URI delivered to the running activity starts BrowserNewsActivity with it as
        // "url", and the selected tab stays at 3.
        controller.newIntent(new Intent().putExtra(ActivityLauncher.EXTRA_URI, "http://example.com/a.html"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserNewsActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://example.com/a.html", browser.getStringExtra("url"));
        assertEquals(3, currentTab(main));
    }

    @Test
    public void notificationExtrasSelectWifiTab() {
        ActivityController<MainActivity> controller = launch("topnews://top");
        assertEquals(1, currentTab(controller.get()));
        // A WiFi state of "3" together with an SSID, as a notification tap sends, moves the screen
        // from tab 1 to the WiFi tab.
        controller.newIntent(new Intent().putExtra(MainActivity.EXTRA_WIFI_STATE, "3")
                .putExtra(MainActivity.EXTRA_SSID, "CoffeeHouse"));
        assertEquals(0, currentTab(controller.get()));
    }

    @Test
    public void videoTabShowsVideoFragment() {
        MainActivity main = launch("topnews://video").get();
        assertEquals(2, currentTab(main));
        // The fragment manager may hold several fragments, so the loop looks for the
        // VideoFragment; the test fails only if no such fragment exists.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                // The video page's root view is a TextView, and its text must contain "视频".
                assertTrue(f.getView().isShown() && ((TextView) f.getView()).getText().toString().contains("视频"));
                return;
            }
        }
        fail("no video fragment");
    }

    @Test
    public void zhWebViewBridgeOpensMainWithUri() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The user-page URL is built from a page name, a number and a token; the WebView must load
        // exactly this string.
        String url = ApiClient.getUserPageUrl("points", 1, "token");
        ZhWebViewActivity.start(host, url, "我的积分");
        ZhWebViewActivity page = Robolectric.buildActivity(ZhWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        assertNotNull(web.getWebViewClient());

        // What the page's script does: android.getJson(json), on a binder thread.
        final Object bridge = web.getJavascriptInterface("android");
        // setAccessible lets the reflective call succeed even if the bridge's class is not public.
        final Method getJson = bridge.getClass().getMethod("getJson", String.class);
        getJson.setAccessible(true);
        // JavaScript bridge calls arrive off the main thread. Running the call in a FutureTask on
        // a new thread reproduces that, and get() waits for it to finish and rethrows anything it
        // threw.
        FutureTask<Object> call = new FutureTask<>(() -> getJson.invoke(bridge, "{\"uri\":\"topnews://mine\"}"));
        new Thread(call).start();
        call.get();
        // Whatever the bridge posted to the main looper runs here, before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("topnews://mine", next.getStringExtra(ActivityLauncher.EXTRA_URI));
        // Only these three flags are checked through the mask, so other flags on the intent do not
        // fail the test.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, next.getFlags() & flags);
    }

    @Test
    public void webViewFragmentLoadsItsUrl() {
        WebViewFragment fragment = new WebViewFragment();
        // The arguments are set before the fragment is attached, because the fragment reads "url"
        // from them when it creates its view.
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("url", "http://example.com/page.html");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow() attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = (WebView) fragment.getView().findViewById(R.id.web_processweb_view);
        assertEquals("http://example.com/page.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void notifiesNearbyFreeApAndWithdrawsItWhenGone() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // WiFi is enabled and one scan result is reported, whose BSSID ends in :01; the service is
        // expected to match it to the "CoffeeHouse" network.
        wifiManager.setWifiEnabled(true);
        ShadowWifiManager wifi = shadowOf(wifiManager);
        wifi.setScanResults(Collections.singletonList(scanResult("00:11:22:33:44:01")));
        final ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // startCommand(0, 1) passes flags 0 and start id 1. The notification is posted
        // asynchronously, so the test waits for it.
        Robolectric.buildService(FreeWifiNotifyService.class).create().startCommand(0, 1);
        TestEnv.waitUntil(() -> notifications.size() == 1);
        // The notification's PendingIntent is unwrapped to the intent it would start, which must
        // target MainActivity with the SSID extra.
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("CoffeeHouse", tap.getStringExtra(MainActivity.EXTRA_SSID));

        // The scan now holds only an unknown BSSID, and the broadcast tells the service that new
        // results exist; the notification is expected to be removed.
        wifi.setScanResults(Collections.singletonList(scanResult("00:11:22:33:44:99")));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        TestEnv.waitUntil(() -> notifications.size() == 0);
    }

    /**
     * Only BSSID is set; all other ScanResult fields keep their defaults.
     */
    private static ScanResult scanResult(String bssid) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        return result;
    }
}
