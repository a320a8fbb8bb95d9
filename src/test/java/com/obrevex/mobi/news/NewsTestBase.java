/*
 * Shared base for the news tests under Robolectric. Before each test it nulls the static instance
 * fields of DataManager and NewsUpdateConfig so both are rebuilt, sets FragmentEasynews.enabled,
 * starts the test server and reports external storage as mounted. After each test it stops the
 * server. The static helpers start MainActivity on a route and find a channel page's list in the
 * ViewPager. They wait with TestEnv.waitUntil, scroll a row into view before reading it, and send
 * synthetic touch events. channel() is an instance method because its URL uses this test's server
 * address.
 */
package com.obrevex.mobi.news;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.fragment.FragmentEasynews;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.model.NewsUpdateConfig;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.util.ActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Shared setup of the news tests: a fresh process state, the server, and list gestures. */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsTestBase {
    /**
     * Started fresh in setUp and stopped in tearDown; subclasses read its base URL and hit counts.
     */
    protected AppServer server;

    @Before
    public void setUp() {
        // process-wide singletons start fresh, as in a new process
        ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NewsUpdateConfig.class, "instance", null);
        // A public static flag, so it is set again here before each test.
        FragmentEasynews.enabled = true;
        server = TestEnv.startServer();
        // Code that checks the external storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A channel as the server lists it. */
    Channel channel(String pk, String name, boolean use) {
        // The name serves as both title and category, e.g. pk "2" gives the server base URL +
        // "news?pk=2&start=0".
        return new Channel(pk, name, name, server.apiBaseUrl() + "news?pk=" + pk + "&start=0", use);
    }

    /** Starts the app on the news tab (the "topnews://top" route). */
    static MainActivity startNewsTab() {
        // The route in EXTRA_URI picks the tab MainActivity opens on.
        Intent intent = new Intent().putExtra(ActivityLauncher.EXTRA_URI, "topnews://top");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The news list of a channel page, once it shows at least rows rows. */
    static RecyclerView list(MainActivity main, int page, int rows) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.news_viewpager);
        // Asks the pager's adapter for the fragment at the page index and looks for the list in
        // its view.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        final RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.news_recycler_view);
        // With rows = 0 the wait ends at once, since a count is never below zero.
        waitForRows(list, rows);
        return list;
    }

    static void waitForRows(final RecyclerView list, final int count) {
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() >= count;
            }
        });
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and settling bind the row first; findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        list.scrollToPosition(position);
        TestEnv.settle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The user drags the list to its end and lets go. */
    static void dragToEnd(RecyclerView list) {
        // The last row is brought into view first. Then a down at y = 300, a move to y = 0 after
        // 1000 ms and an up after 2000 ms make a 300 px upward drag.
        row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** The list of a screen built on WrappedRecyclerView (wrv_store). */
    static RecyclerView rows(android.app.Activity screen) {
        ViewGroup wrapped = (ViewGroup) screen.findViewById(R.id.wrv_store);
        // Returns the first direct child of wrv_store that is a RecyclerView.
        for (int i = 0; ; i++) {
            if (wrapped.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) wrapped.getChildAt(i);
            }
        }
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The shown view whose text is text, or null. */
    static View findText(View v, String text) {
        // Depth-first in child order: the first view whose whole text equals the string wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
