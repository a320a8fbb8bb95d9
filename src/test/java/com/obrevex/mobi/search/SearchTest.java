/*
 * Exercises the search screen as a user would use it. Each test opens SearchActivity from the main
 * screen's news bar, types a keyword and taps search, then polls the result list that the activity
 * fills from the test server started in setUp. Search history lives in the app's database, so
 * setUp empties it and the history assertions start from zero. Every opened SearchActivity is kept
 * in controllers so tearDown can take it through destroy before the server stops. The helpers are
 * meant to be used in order: open, then search, then waitForResults, then row to reach a laid-out
 * item.
 */
package com.obrevex.mobi.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.SearchActivity;
import com.obrevex.mobi.adapter.SearchResultAdapter;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.util.ActivityLauncher;
import com.webapp.browser.main.BrowserNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen against the server replacement's news corpus. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * A fresh server for each test; tests read its request counters and base URLs to build
     * expected values.
     */
    private AppServer server;
    /**
     * Collects every controller that open() builds; a recreate() reuses its controller, so the
     * recreated activity is destroyed through the same entry.
     */
    private final List<ActivityController<SearchActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestEnv.startServer();
        // Without this, tags saved by earlier tests would remain, and
        // historyTagsNewestFirstSearchAndClear could no longer expect exactly 2 tags.
        DataManager.getInstance().deleteAllSearchHistory();
    }

    @After
    public void tearDown() {
        // SearchActivity listens on the app-wide bus until it is destroyed.
        for (ActivityController<SearchActivity> c : controllers) {
            c.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens SearchActivity from the 新闻 tab's search bar. */
    private SearchActivity open() {
        Intent intent = new Intent().putExtra(ActivityLauncher.EXTRA_URI, "topnews://top");
        Activity host = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        host.findViewById(R.id.news_bar_root).performClick();
        // Robolectric only records the activity start, so the recorded intent is taken from the
        // host's shadow and built here, which also passes along any extras the bar put on it.
        ActivityController<SearchActivity> c =
                Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * The helper starts the search and does not wait; each caller polls for the outcome that it
     * expects.
     */
    private static void search(SearchActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.search_edit)).setText(keyword);
        a.findViewById(R.id.search_button).performClick();
    }

    /** Waits for at least n results with the loading view gone; returns the list. */
    private static RecyclerView waitForResults(final SearchActivity a, final int n) {
        // Both conditions must hold. Requiring the loading view to be GONE as well as n items
        // being present makes the test continue only once the load has finished.
        TestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) a.findViewById(R.id.search_result_recycler);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= n
                        && a.findViewById(R.id.search_loading_fragment).getVisibility() == View.GONE;
            }
        });
        return (RecyclerView) a.findViewById(R.id.search_result_recycler);
    }

    /**
     * RecyclerView only has holders for attached positions. Scrolling first and then settling lays
     * the row out, so findViewHolderForAdapterPosition does not return null for a row that was off
     * screen.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestEnv.settle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * commit() writes synchronously, so the next search or retry already reads the new searchUrl
     * from APP_CONFIG.
     */
    private void setSearchUrl(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE)
                .edit().putString("searchUrl", url).commit();
    }

    @Test
    public void searchShowsFirstPageHighlightedAndAppendsNextAtEnd() {
        SearchActivity a = open();
        search(a, "手");
        // The history panel is expected to hide as soon as the search starts, before any result
        // arrives.
        assertEquals(View.GONE, a.findViewById(R.id.search_history_layout).getVisibility());
        RecyclerView list = waitForResults(a, 5);
        Spanned title = (Spanned) ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText();
        assertEquals("手机支付普及率继续上升 老年用户增长明显", title.toString());
        // The keyword "手" is one character long and starts the title, so the highlight span is
        // expected to cover [0, 1).
        TextAppearanceSpan span = title.getSpans(0, title.length(), TextAppearanceSpan.class)[0];
        assertEquals(0, title.getSpanStart(span));
        assertEquals(1, title.getSpanEnd(span));
        // Six titles hold the keyword, five a page: the end of page 1 appends the sixth.
        row(list, 4);
        // row(list, 4) has just brought the last item of page 1 into view; the sixth row can only
        // come from the appended second page.
        waitForResults(a, 6);
        assertEquals("在家做蛋糕 新手也能一次成功",
                ((TextView) row(list, 5).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void secondKeywordAfterRecreateShowsThreeImageRowsAndTapOpensBrowser() {
        search(open(), "手");
        waitForResults(controllers.get(0).get(), 5);
        // One request to the search path after the first keyword; the recreate below must not
        // repeat it.
        assertEquals(1, server.hits("/search/wifillq"));
        // The screen is recreated (turned) before the second keyword.
        final SearchActivity a = controllers.get(0).recreate().get();
        search(a, "WiFi");
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.search_result_recycler);
        TestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check is exactly 3 rather than at least 3. If the five "手" rows stayed or
                // had the new rows appended, the count would be 8, and the wait would time out.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                        && a.findViewById(R.id.search_loading_fragment).getVisibility() == View.GONE;
            }
        });
        View row = row(list, 0);
        // The first WiFi result is expected to use the three-image holder, and each of its three
        // images must have a positive laid-out size.
        assertTrue(list.getChildViewHolder(row) instanceof SearchResultAdapter.SearchThreePicViewHolder);
        for (int id : new int[]{R.id.iv_left, R.id.iv_center, R.id.iv_right}) {
            ViewGroup.LayoutParams lp = row.findViewById(id).getLayoutParams();
            assertTrue(lp.width > 0 && lp.height > 0);
        }
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserNewsActivity.class.getName(), next.getComponent().getClassName());
        // The row's article id comes from the server data; the browser gets the absolute URL built
        // on apiBaseUrl.
        assertEquals(server.apiBaseUrl() + "article/107", next.getStringExtra("url"));
    }

    @Test
    public void keywordWithoutResultsClearsTheOldRows() {
        final SearchActivity a = open();
        search(a, "上网");
        // The list is first filled with at least one row, so a child count of 0 afterwards proves
        // the old rows were removed for each keyword that has no results.
        final RecyclerView list = waitForResults(a, 1);
        // "&" is part of the keyword: no title holds "WiFi&".
        for (String keyword : new String[]{"火星", "WiFi&"}) {
            search(a, keyword);
            TestEnv.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getChildCount() == 0
                            && a.findViewById(R.id.search_loading_fragment).getVisibility() == View.GONE;
                }
            });
        }
    }

    /**
     * Native graphics and a fixed 360x640dp xhdpi screen give real measured sizes, so the flexbox
     * height and the child bounds compare meaningfully.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void manyHistoryTagsAllFitTheirBox() {
        // Twelve distinct characters give twelve distinct keywords, "关键甲" to "关键丑", so none merge
        // as duplicates.
        for (char c : "甲乙丙丁戊己庚辛壬癸子丑".toCharArray()) {
            DataManager.getInstance().saveSearchHistory("关键" + c);
        }
        ViewGroup tags = (ViewGroup) open().findViewById(R.id.search_history_flexbox);
        assertEquals(12, tags.getChildCount());
        // The last tag's bottom must lie inside the box, so wrapped tag rows add to the flexbox
        // height and are not clipped.
        assertTrue(tags.getHeight() >= tags.getChildAt(11).getBottom());
    }

    @Test
    public void historyTagsNewestFirstSearchAndClear() {
        SearchActivity a = open();
        search(a, "手");
        search(a, "WiFi");
        // A second screen reads the stored history. The newest keyword, WiFi, comes first and "手"
        // is at index 1.
        SearchActivity b = open();
        ViewGroup tags = (ViewGroup) b.findViewById(R.id.search_history_flexbox);
        assertEquals(2, tags.getChildCount());
        assertEquals("WiFi", ((TextView) tags.getChildAt(0)).getText().toString());
        // Tapping a tag is expected to fill the edit box with its keyword and run the search,
        // which the 5-result wait confirms.
        tags.getChildAt(1).performClick();
        assertEquals("手", ((EditText) b.findViewById(R.id.search_edit)).getText().toString());
        waitForResults(b, 5);
        b.findViewById(R.id.search_history_clear).performClick();
        // Clearing is expected to empty both the tag views and the stored history.
        assertEquals(0, tags.getChildCount());
        assertTrue(DataManager.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void failuresShowErrorImageAndItsTapRetries() throws Exception {
        // Binding port 0 and closing the socket at once leaves a local port that nothing listens
        // on, so the first bad URL gets a refused connection.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        // A refused connection, an HTTP error status and a body that is no result.
        String[] bad = {"http://127.0.0.1:" + socket.getLocalPort() + "/search/wifillq",
                server.apiBaseUrl() + "nothing", server.apiBaseUrl() + "article/101"};
        SearchActivity a = open();
        final View error = a.findViewById(R.id.search_loading_image_error);
        // The first failure comes from a search and the later ones come from taps on the error
        // image. Each pass waits until the image shows again, which proves that the retry ran and
        // failed again.
        for (int i = 0; i < bad.length; i++) {
            setSearchUrl(bad[i]);
            if (i == 0) {
                search(a, "手");
            } else {
                error.performClick();
            }
            TestEnv.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return error.isShown();
                }
            });
        }
        // With the working URL restored, a tap on the error image must load page 1 and hide the
        // image.
        setSearchUrl(server.searchUrl());
        error.performClick();
        waitForResults(a, 5);
        assertEquals(View.GONE, error.getVisibility());
    }
}
