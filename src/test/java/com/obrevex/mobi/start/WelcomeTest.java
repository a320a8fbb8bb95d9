/*
 * Covers process start and the launcher screen. WelcomeActivity chooses between the guide, a
 * splash ad and a plain splash based on stored preferences: without a stored "lastVersion" the
 * guide appears, and laterLaunch() writes one so the other launch paths run. The ad path needs
 * MainActivity to have fetched and stored the ad config from the test server first; later launches
 * then show the stored ads and report to the server's tracking URLs. assertMainStarted checks the
 * common result of every path, namely that the main screen starts and the welcome screen finishes.
 */
package com.obrevex.mobi.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obrevex.mobi.JWApplicationLike;
import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.WelcomeActivity;
import com.obrevex.mobi.manager.VersionChecker;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.service.FreeWifiNotifyService;
import com.obrevex.mobi.service.PersistentService;
import com.obrevex.mobi.util.ActivityLauncher;
import com.obrevex.mobi.util.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Process start and the launcher screen: guide, splash ad, plain splash.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the ad test starts a server, so the field stays null otherwise and tearDown checks for
     * that.
     */
    private AppServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void processStartRunsApplicationLike() {
        // Application start is expected to store the application as the shared context.
        assertSame(app, JWApplicationLike.getContext());
        Set<String> services = new HashSet<>();
        // Drains every recorded service start, so the checks below do not depend on the order in
        // which the services were started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(FreeWifiNotifyService.class.getName()));
        assertTrue(services.contains(PersistentService.class.getName()));
        assertTrue(new File(StoragePaths.getMergedCacheDir()).isDirectory());
    }

    @Test
    public void firstLaunchShowsGuideWhoseLastPageOpensMain() {
        // No laterLaunch() call here, so this counts as a first launch and the guide pager is
        // shown.
        Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ViewPager guide = (ViewPager) welcome.findViewById(R.id.view_pager);
        assertTrue(guide.isShown());
        assertEquals(4, guide.getAdapter().getCount());
        // The jump to the last page is made without animation, and the idle lets the pager lay it
        // out. A ViewPager keeps neighbouring pages as children too, so the loop checks that only
        // one child shows its start button.
        guide.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        for (int i = 0; i < guide.getChildCount(); i++) {
            View button = guide.getChildAt(i).findViewById(R.id.btn_start);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull("only page 4 has the button", start);
                start = button;
            }
        }
        start.performClick();
        assertMainStarted(welcome, null);
    }

    @Test
    public void mainStoresServerAdsAndLaterLaunchesShowThem() {
        server = TestEnv.startServer();
        laterLaunch();
        // MainActivity fetches the ad config; splashAds, feedAdPos and feedAds end up in
        // APP_CONFIG, which the next WelcomeActivity reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        final SharedPreferences config = app.getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE);
        TestEnv.waitUntil(() -> config.contains("splashAds"));
        assertEquals("1,5", config.getString("feedAdPos", null));
        assertTrue(config.getString("feedAds", "").contains("外卖满减"));

        // Round robin: ad 2 first. Its show URL is pinged; skip opens main.
        Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // The show URL is pinged asynchronously, so the test waits until the server counts exactly
        // one hit for ad 2.
        TestEnv.waitUntil(() -> server.hits("track/show/2") == 1);
        welcome.findViewById(R.id.tv_skip).performClick();
        assertMainStarted(welcome, null);

        // Next launch: ad 1. A tap pings its click URL and opens main with its skip URL.
        welcome = Robolectric.setupActivity(WelcomeActivity.class);
        TestEnv.waitUntil(() -> server.hits("track/show/1") == 1);
        // Tapping the ad image pings its click URL and passes its landing page, files/ad1.html, to
        // main as the URI.
        welcome.findViewById(R.id.iv_ads).performClick();
        TestEnv.waitUntil(() -> server.hits("track/click/1") == 1);
        assertMainStarted(welcome, server.apiBaseUrl() + "files/ad1.html");
    }

    @Test
    public void withoutAdsSplashShowsOneSecondThenMain() {
        laterLaunch();
        // Only create() runs here, so the test drives the clock itself. No ads are stored, so the
        // plain splash shows the slogan and has no ad image.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        assertNotNull(welcome.findViewById(R.id.view_slogan));
        assertNull(welcome.findViewById(R.id.iv_ads));
        // At 999ms nothing has started and at 1000ms main starts, which pins the delay to exactly
        // one second.
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertMainStarted(welcome, null);

        // Back during the splash closes it for good: main does not open later.
        ActivityController<WelcomeActivity> back = Robolectric.buildActivity(WelcomeActivity.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        // A full second passes after back and destroy, yet no start is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(shadowOf(back.get()).getNextStartedActivity());
    }

    /**
     * Storing the current version code as "lastVersion" makes the launcher treat this as a repeat
     * launch, so the guide is skipped.
     */
    private void laterLaunch() {
        app.getSharedPreferences("AppVersion", Context.MODE_PRIVATE).edit()
                .putInt("lastVersion", VersionChecker.getAppVersionCode()).commit();
    }

    /**
     * A null uri asserts that the intent carries no EXTRA_URI. Each path must also finish the
     * welcome screen.
     */
    private static void assertMainStarted(Activity welcome, String uri) {
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getStringExtra(ActivityLauncher.EXTRA_URI));
        assertTrue(welcome.isFinishing());
    }
}
