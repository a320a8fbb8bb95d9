/*
 * Covers the news page activity and the screens around it: reading history, stored news, posting a
 * comment, the share popup's font levels, and SubcommentView's collapsed replies. open() builds
 * the page from whatever intent the previous activity started, then calls onPageFinished on the
 * WebView's client itself, so anything the page does after loading has run before a test acts.
 * url() reads the "url" extra, which launchers set and the tests compare. Screens are built with
 * Robolectric.buildActivity from the captured intents. State passes between screens only through
 * DataManager and the test server.
 */
package com.obrevex.mobi.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.NewsHistoryActivity;
import com.obrevex.mobi.activity.StoredNewsActivity;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.util.ActivityLauncher;
import com.webapp.browser.main.BrowserNewsActivity;
import com.webapp.browser.main.FontSettings;
import com.webapp.browser.model.SubcommentItem;
import com.webapp.browser.widget.SubcommentView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news page (BrowserNewsActivity), its share popup, stored news and history. */
public class NewsPageTest extends NewsTestBase {

    private static BrowserNewsActivity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails here if the last action started some other activity.
        assertEquals(BrowserNewsActivity.class.getName(), next.getComponent().getClassName());
        BrowserNewsActivity page = Robolectric.buildActivity(BrowserNewsActivity.class, next).setup().get();
        // the page finishes loading
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The intent's own URL is passed as the finished URL, as if the page had loaded what it
        // was asked to.
        shadowOf(web).getWebViewClient().onPageFinished(web, url(page));
        return page;
    }

    private static String url(Activity page) {
        return page.getIntent().getStringExtra("url");
    }

    @Test
    public void newsRowOpensPageWhichIsRecordedInHistory() {
        MainActivity main = startNewsTab();
        // The first row of 推荐 opens article/101 on the test server.
        row(list(main, 0, 9), 0).performClick();
        String url = url(open(main));
        assertEquals(server.apiBaseUrl() + "article/101", url);

        // Built after the visit, the history screen lists the single recorded page, and its row
        // reopens the same URL.
        Activity history = Robolectric.buildActivity(NewsHistoryActivity.class).setup().get();
        RecyclerView rows = rows(history);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(url, url(open(history)));
        // the clear action empties it
        shadowOf(history).clickMenuItem(0);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(DataManager.getInstance().getNewsHistory().isEmpty());
    }

    @Test
    public void commentBarStoresCommentsAndStoredListDeletes() {
        // A bare Activity only serves as the launcher; start puts the URL in the intent that open
        // then picks up.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserNewsActivity.start(app, server.apiBaseUrl() + "article/102");
        BrowserNewsActivity page = open(app);
        final String url = url(page);
        View like = page.findViewById(R.id.iv_like);
        // Each tap toggles both the stored row and the selected state; the third tap leaves the
        // news stored for the stored list below.
        like.performClick();
        assertTrue(DataManager.getInstance().isNewsStored(url) && like.isSelected());
        like.performClick();
        assertFalse(DataManager.getInstance().isNewsStored(url) || like.isSelected());
        like.performClick();
        // the comment box posts the comment
        page.findViewById(R.id.iv_comment).performClick();
        ((TextView) page.findViewById(R.id.et_comment)).setText("好文章");
        // Posting is not synchronous, so the test polls the server's comments for this URL.
        page.findViewById(R.id.view_submit).performClick();
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.comments(url).contains("好文章");
            }
        });

        // 我的 → 我的收藏
        Intent mine = new Intent().putExtra(ActivityLauncher.EXTRA_URI, "topnews://mine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mine).setup().get();
        main.findViewById(R.id.item_store).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity stored = Robolectric.buildActivity(StoredNewsActivity.class, next).setup().get();
        RecyclerView rows = rows(stored);
        // The first stored row is the news liked above, and a tap opens it.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        assertEquals(url, url(open(stored)));
        // a long press asks and lifting the finger opens nothing; the confirm deletes
        touch(row, MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(row, MotionEvent.ACTION_UP, 10, 10);
        TestEnv.settle(0);
        assertNull(shadowOf(stored).getNextStartedActivity());
        // 确定 is looked up by its text in the latest dialog; confirming removes the row from the
        // table and the list.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertFalse(DataManager.getInstance().isNewsStored(url));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void shareClosesOnPlatformTapAndFontLevelIsSaved() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserNewsActivity.start(app, server.apiBaseUrl() + "article/103");
        BrowserNewsActivity page = open(app);
        page.findViewById(R.id.iv_share).performClick();
        TestEnv.settle(0);
        // The popup is taken from the application shadow's latest PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // the font page: a touch on the first level saves it and the page's text shrinks
        View content = popup.getContentView();
        // rb_1 switches the popup to the font page; a down at x = 0 on rating_font picks level 0.
        content.findViewById(R.id.rb_1).performClick();
        TestEnv.settle(0);
        touch(content.findViewById(R.id.rating_font), MotionEvent.ACTION_DOWN, 0, 10);
        assertEquals(0, FontSettings.getInstance(page).getFontLevel());
        TestEnv.settle(0);
        // After the main looper settles, level 0 gives the page's WebView a text zoom of 85.
        assertEquals(85, ((WebView) page.findViewById(R.id.web_view)).getSettings().getTextZoom());

        // choosing a platform shares and closes the popup (bus 149)
        content.findViewById(R.id.rb_0).performClick();
        TestEnv.settle(0);
        findText(content, "QQ").performClick();
        TestEnv.settle(0);
        assertFalse(popup.isShowing());
    }

    @Test
    public void subcommentsShowThreeAndShowMoreAppendsTheRest() {
        SubcommentView view = new SubcommentView(RuntimeEnvironment.getApplication());
        view.setSubcommentList(new ArrayList<>(Arrays.asList(new SubcommentItem("甲", "楼主", "一"),
                new SubcommentItem("乙", "甲", "二"), new SubcommentItem("丙", "楼主", "三"),
                new SubcommentItem("丁", "丙", "四"), new SubcommentItem("戊", "楼主", "五"))), "楼主");
        // Only three replies are shown at first. A reply to the owner name passed in ("楼主") shows
        // "name：text", and a reply to anyone else shows "name 回复 target：text".
        assertEquals("甲：一", text(view, R.id.tv_subcomment_0));
        assertEquals("乙 回复 甲：二", text(view, R.id.tv_subcomment_1));
        assertEquals("丙：三", text(view, R.id.tv_subcomment_2));
        // Show more hides itself and appends the last two replies as children 4 and 5, for six
        // children in all.
        view.findViewById(R.id.tv_showmore).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.tv_showmore).getVisibility());
        assertEquals(6, view.getChildCount());
        assertEquals("丁 回复 丙：四", ((TextView) view.getChildAt(4)).getText().toString());
        assertEquals("戊：五", ((TextView) view.getChildAt(5)).getText().toString());
    }

    private static String text(ViewGroup v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
