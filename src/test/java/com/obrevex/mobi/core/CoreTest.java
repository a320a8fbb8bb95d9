/*
 * Unit checks of app helpers (phone number check, MD5, relative time), plus Robolectric runs of
 * the settings screen's cache and update rows and of the web page's JavaScript bridge. Both update
 * tests run against the server replacement and stop it in a finally block, so the server is freed
 * even if an assertion fails.
 */
package com.obrevex.mobi.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.SettingActivity;
import com.obrevex.mobi.activity.ZhWebViewActivity;
import com.obrevex.mobi.manager.CacheManager;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.Md5Utils;
import com.obrevex.mobi.util.StoragePaths;
import com.obrevex.mobi.view.MineItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void mobileNumberIsElevenDigitsWithKnownPrefix() {
        // Eleven digits with an accepted prefix pass; the prefix 128, ten or twelve digits, a
        // letter and null all fail.
        assertTrue(AppUtils.isMobileNumber("13812345678"));
        assertTrue(AppUtils.isMobileNumber("18912345678"));
        assertFalse(AppUtils.isMobileNumber("12812345678"));
        assertFalse(AppUtils.isMobileNumber("1381234567"));
        assertFalse(AppUtils.isMobileNumber("138123456789"));
        assertFalse(AppUtils.isMobileNumber("1381234567a"));
        assertFalse(AppUtils.isMobileNumber(null));
    }

    @Test
    public void md5IsLowerHexOfUtf8() {
        // Known-answer checks; the last input is multi-byte UTF-8, so a different encoding would
        // give a different digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Md5Utils.md5("中文"));
    }

    @Test
    public void feedDatesReadAsRelativeTime() {
        long now = System.currentTimeMillis();
        SimpleDateFormat seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Times are set relative to now, and both the seconds and the minutes date formats are
        // read.
        assertEquals("刚刚", AppUtils.toRelativeTime(seconds.format(new Date(now - 20000L))));
        assertEquals("5分钟前", AppUtils.toRelativeTime(minutes.format(new Date(now - 5 * 60000L))));
        // 185 minutes is about 3.08 hours and reads 3小时前, so hours are rounded down.
        assertEquals("3小时前", AppUtils.toRelativeTime(seconds.format(new Date(now - 185 * 60000L))));
        // 50 hours reads 2天前 (50 / 24 rounded down).
        assertEquals("2天前", AppUtils.toRelativeTime(seconds.format(new Date(now - 50 * 3600000L))));
        // Text that is not a date comes back unchanged, and an empty string stays empty.
        assertEquals("昨天", AppUtils.toRelativeTime("昨天"));
        assertEquals("", AppUtils.toRelativeTime(""));
    }

    @Test
    public void settingsShowsAndClearsCache() throws Exception {
        // 2048 + 1024 = 3072 bytes, shown as 3.0KB.
        write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b.bin"), 2048);
        // A file named after the merged cache directory's path with a suffix, so its size must be
        // counted too.
        write(new File(StoragePaths.getMergedCacheDir() + ".推荐"), 1024);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        MineItemView item = (MineItemView) settings.findViewById(R.id.item_cache);
        assertEquals("3.0KB", item.getStateText());

        item.performClick();
        // After clearing, the row and getCacheSize both give an empty string rather than 0.
        assertEquals("", item.getStateText());
        assertEquals("", CacheManager.getCacheSize(settings));
        // Clearing leaves the merged cache directory in place as an empty directory.
        assertTrue(new File(StoragePaths.getMergedCacheDir()).isDirectory());
    }

    @Test
    public void webPageJumpIgnoresMalformedJson() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhWebViewActivity.class)
                .putExtra("url", "about:blank").putExtra("title", "t");
        ZhWebViewActivity page = Robolectric.buildActivity(ZhWebViewActivity.class, intent).setup().get();
        // The bridge is found under the JavaScript name android, and getJson is called through
        // reflection as page script would call it.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
        Method getJson = bridge.getClass().getMethod("getJson", String.class);
        getJson.setAccessible(true);
        // A cut-off object, an array, a bare string and an object without uri must each be ignored
        // without starting an activity.
        for (String bad : new String[]{"{\"uri\":", "[1]", "\"x\"", "{}"}) {
            getJson.invoke(bridge, bad);
            assertNull(bad, shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void newerVersionOffersDownload() {
        final AppServer server = TestEnv.startServer();
        try {
            SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
            settings.findViewById(R.id.item_update).performClick();
            TestEnv.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null;
                }
            });
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's title carries the newer version and its message carries the release
            // notes.
            assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
            assertTrue(shadowOf(dialog).getMessage().toString().contains("优化WiFi连接速度"));
            // Accepting the dialog must start the download from files/update.apk on the server.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestEnv.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return server.hits("files/update.apk") > 0;
                }
            });
        } finally {
            server.stop();
        }
    }

    @Test
    public void sameVersionOrFailureOnlyToasts() {
        // Raising the installed versionCode to 2 makes the server's version no newer, so the check
        // only toasts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .versionCode = 2;
        AppServer server = TestEnv.startServer();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        try {
            settings.findViewById(R.id.item_update).performClick();
            waitForToast("已是最新版本");
        } finally {
            server.stop();
        }
        // With the server stopped, the same check toasts a failure and shows no dialog.
        settings.findViewById(R.id.item_update).performClick();
        waitForToast("检查更新失败");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Matches by prefix, so toasts that add more text after the expected words still count.
     */
    private static void waitForToast(final String prefix) {
        TestEnv.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                String text = ShadowToast.getTextOfLatestToast();
                return text != null && text.startsWith(prefix);
            }
        });
    }

    /**
     * Creates the parent directories first and writes size zero bytes, so the file's length is
     * exactly size.
     */
    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }
}
