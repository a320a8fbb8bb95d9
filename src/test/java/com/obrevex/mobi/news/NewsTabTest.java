package com.obrevex.mobi.news;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.base.view.tablelayout.XTabLayout;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.util.StoragePaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab of the started app: channel tabs, a channel's list, its cache, channel editing. */
public class NewsTabTest extends NewsTestBase {

    private static void waitForTabs(final XTabLayout tabs, final int count) {
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == count;
            }
        });
    }

    @Test
    public void channelsBecomeTabsAndPageShowsNewsWithAdsAndMore() {
        DataManager.getInstance().saveChannels(Collections.singletonList(channel("9", "旧", true)),
                Collections.<Channel>emptyList());
        MainActivity main = startNewsTab();
        XTabLayout tabs = (XTabLayout) main.findViewById(R.id.news_tab_layout);
        // the server's list has other pks: the tabs are rebuilt from it
        waitForTabs(tabs, 4);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertTrue(server.uploadedChannels().contains("\"pk\":\"9\""));

        // 推荐: the first page's six news with the two feed ads at "1,5", and the footer
        RecyclerView list = list(main, 0, 9);
        assertEquals("免费小说 天天更新", title(list, 1));
        assertEquals("夏季新品 全场包邮", title(list, 5));

        // dragged to the end, the list appends next_url's page (the last five news)
        dragToEnd(list);
        waitForRows(list, 14);
        assertEquals("快递业务量同比增长 农村网点持续加密", title(list, 12));
        // a tap on the footer does nothing
        row(list, 13).performClick();
    }

    @Test
    public void cacheIsShownWithinSixHours() {
        startNewsTab();
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return new File(StoragePaths.getMergedCacheDir() + ".推荐").exists();
            }
        });
        // without the server, the next start shows the saved page, and the error view where
        // nothing was saved
        server.stop();
        DataManager.getInstance().saveChannels(Collections.singletonList(channel("5", "新", true)),
                Collections.<Channel>emptyList());
        MainActivity main = startNewsTab();
        TestEnv.settle(500);
        assertEquals(9, list(main, 0, 9).getAdapter().getItemCount());
        RecyclerView fresh = list(main, 4, 0);
        assertEquals(0, fresh.getAdapter().getItemCount());
        View error = ((View) fresh.getParent().getParent()).findViewById(R.id.news_loading_error);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void editingChannelsRebuildsOrSelectsTabs() {
        DataManager.getInstance().saveChannels(Arrays.asList(channel("1", "推荐", true),
                channel("2", "科技", true), channel("3", "体育", true)),
                Collections.singletonList(channel("4", "美食", false)));
        MainActivity main = startNewsTab();
        XTabLayout tabs = (XTabLayout) main.findViewById(R.id.news_tab_layout);
        // the same pks as the server's: the stored channels stay the tabs
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.hits("channels") == 1;
            }
        });
        TestEnv.settle(200);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());

        // long press on 推荐 and drag it onto 科技, tap the spare 美食, close: bus 49
        RecyclerView grid = openEditor(main);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        touch(grid, MotionEvent.ACTION_DOWN, first.getX() + 5, first.getY() + 5);
        first.performLongClick();
        TestEnv.settle(0);
        touch(grid, MotionEvent.ACTION_MOVE, first.getX() + 6, first.getY() + 5);
        touch(grid, MotionEvent.ACTION_MOVE, second.getX() + 15, second.getY() + 5);
        TestEnv.settle(0);
        touch(grid, MotionEvent.ACTION_UP, second.getX() + 15, second.getY() + 5);
        TestEnv.settle(0);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        TestEnv.settle(0);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        TestEnv.settle(0);
        assertEquals(4, tabs.getTabCount());
        assertEquals("科技", tabs.getTabAt(0).getText());
        assertEquals("推荐", tabs.getTabAt(1).getText());
        assertEquals("美食", tabs.getTabAt(3).getText());
        assertEquals(4, DataManager.getInstance().getEnabledChannels().size());

        // tapping a used channel without changes selects its tab: bus 50
        grid = openEditor(main);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestEnv.settle(0);
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    private RecyclerView openEditor(MainActivity main) {
        main.findViewById(R.id.news_tab_arrow).performClick();
        TestEnv.settle(0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (RecyclerView) popup.getContentView().findViewById(R.id.channel_recycler_view);
    }
}
