package com.obrevex.mobi.start;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.util.ActivityLauncher;
import com.qihoo.video.fragment.VideoFragment;
import com.webapp.browser.main.BrowserNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: four tabs, routing of the uri extra and of the free-WiFi notification.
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

    private static ActivityController<MainActivity> launch(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra(ActivityLauncher.EXTRA_URI, uri)).setup();
    }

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
        controller.newIntent(new Intent().putExtra(MainActivity.EXTRA_WIFI_STATE, "3")
                .putExtra(MainActivity.EXTRA_SSID, "CoffeeHouse"));
        assertEquals(0, currentTab(controller.get()));
    }

    @Test
    public void videoTabShowsVideoFragment() {
        MainActivity main = launch("topnews://video").get();
        assertEquals(2, currentTab(main));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                assertTrue(f.getView().isShown());
                assertTrue(((TextView) f.getView()).getText().toString().contains("视频"));
                return;
            }
        }
        throw new AssertionError("no video fragment");
    }
}
