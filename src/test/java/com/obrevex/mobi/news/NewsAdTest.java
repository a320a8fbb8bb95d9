/*
 * Taps the feed ads in the first channel's list while the test server serves news, ads and files.
 * One test covers the ad at row 1 (type 1), which downloads an apk, and the ad at row 5, which
 * opens a page. setWifi swaps the active network, so the same tap either asks first in a dialog
 * (mobile) or downloads at once (WiFi). waitForDownloads polls both the Download table and the
 * server's hit counts. The other test feeds hand-written JSON to NewsDataUtils.mergeNewsAndAd to
 * see what happens to an ad position beyond the list.
 */
package com.obrevex.mobi.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.Download;
import com.obrevex.mobi.model.ChannelData;
import com.obrevex.mobi.model.NewsDataUtils;
import com.obrevex.mobi.model.PlatAd;
import com.obrevex.mobi.model.ZakerNewsResponse;
import com.webapp.browser.main.BrowserNewsActivity;
import com.webapp.browser.main.filemanager.FileManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps on the feed ads of the 推荐 list. */
public class NewsAdTest extends NewsTestBase {

    private static void setWifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Installs a connected network of type WIFI or MOBILE as the active one on the
        // ConnectivityManager shadow, where the app's network checks read it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits until count downloads are done and their completion reports were requested. */
    private void waitForDownloads(final int count) {
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<Download> all = DataManager.getInstance().getDownloadDao().loadAll();
                // Done when there are count rows, the last has state 1, and the apk path was hit 2
                // * count times, e.g. 4 after the second download.
                return all.size() == count && all.get(count - 1).getState() == 1
                        && server.hits("files/ad11.apk") == 2 * count;
            }
        });
    }

    @Test
    public void downloadAdIsDownloadedAndListedOtherAdOpensItsPage() {
        // 美食 (with the 饮食 ad) is no tab: only 推荐's list has ads
        DataManager.getInstance().saveChannels(Arrays.asList(channel("1", "推荐", true),
                channel("2", "科技", true), channel("3", "体育", true)),
                Collections.singletonList(channel("4", "美食", false)));
        setWifi(false);
        MainActivity main = startNewsTab();
        // Page 0 is 推荐; the call returns once it shows at least 9 rows.
        RecyclerView list = list(main, 0, 9);
        // Both ads must report their show once before any tap, so the later count of 1 for ad 11
        // means a tap adds no show report.
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.hits("track/show/11") == 1 && server.hits("track/show/12") == 1;
            }
        });
        // off WiFi the type-1 ad asks first; the dialog's button downloads it
        row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, DataManager.getInstance().getDownloadDao().count());
        dialog.findViewById(R.id.btn_download).performClick();
        waitForDownloads(1);

        // on WiFi it downloads at once
        setWifi(true);
        // On WiFi the same row downloads with no dialog, giving a second Download row.
        row(list, 1).performClick();
        waitForDownloads(2);
        Download download = DataManager.getInstance().getDownloadDao().loadAll().get(1);
        assertTrue(new File(download.getPath()).length() > 0);
        // Each of the two taps sent a click report; the show report stays at one.
        assertEquals(2, server.hits("track/click/11"));
        assertEquals(1, server.hits("track/show/11"));

        // the Snackbar's action opens the downloads screen, which lists both as done
        findText(main.getWindow().getDecorView(), "点击查看").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class, next).setup().get();
        RecyclerView rows = rows(files);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first downloads row's time text starts with 已完成.
        TextView time = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString().startsWith("已完成"));

        // another ad opens its page like news
        row(list, 5).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.apiBaseUrl() + "files/ad12.html", next.getStringExtra("url"));
    }

    @Test
    public void adPositionPastThePageIsSkipped() {
        Gson gson = new Gson();
        // Two news items and two 推荐 ads, placed at positions "1,5".
        ZakerNewsResponse news = gson.fromJson("{data:{list:[{title:'一'},{title:'二'}]}}", ZakerNewsResponse.class);
        List<PlatAd> ads = gson.fromJson("[{platNewsKind:'推荐'},{platNewsKind:'推荐'}]",
                new TypeToken<List<PlatAd>>() {
                }.getType());
        List<ChannelData> merged = NewsDataUtils.mergeNewsAndAd(news, ads, "1,5", "推荐").getList();
        // Only position 1 fits a 3-item result, so the ad at 5 is dropped, not appended, and index
        // 1 is the ad.
        assertEquals(3, merged.size());
        assertTrue(merged.get(1).isAd());
    }
}
