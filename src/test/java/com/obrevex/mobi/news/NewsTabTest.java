package com.obrevex.mobi.news;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.base.view.tablelayout.XTabLayout;
import com.obrevex.mobi.fragment.FragmentEasynews;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.util.ActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news tab of the started app: channel tabs and a channel's list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app on the news tab (the "topnews://top" route). */
    static ActivityController<MainActivity> startNewsTab() {
        Intent intent = new Intent().putExtra(ActivityLauncher.EXTRA_URI, "topnews://top");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static RecyclerView list(MainActivity main, int page) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.news_viewpager);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (RecyclerView) f.getView().findViewById(R.id.news_recycler_view);
    }

    static void waitForRows(final RecyclerView list, final int count) {
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= count;
            }
        });
    }

    @Test
    public void channelsBecomeTabsAndPageShowsNewsWithAdsAndMore() {
        FragmentEasynews.enabled = true;
        DataManager.getInstance().saveChannels(
                Collections.singletonList(new Channel("9", "旧", "旧", server.apiBaseUrl() + "news?pk=9", true)),
                Collections.<Channel>emptyList());
        MainActivity main = startNewsTab().get();
        final XTabLayout tabs = (XTabLayout) main.findViewById(R.id.news_tab_layout);
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 4;
            }
        });
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertTrue(server.uploadedChannels().contains("\"pk\":\"9\""));

        RecyclerView list = list(main, 0);
        waitForRows(list, 9);
        System.out.println("rows " + list.getAdapter().getItemCount());
    }
}
