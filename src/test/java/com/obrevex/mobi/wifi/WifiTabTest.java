/*
 * Drives the WiFi tab inside a started MainActivity. The WiFi and connectivity managers are
 * Robolectric shadows, and a per-test server from TestEnv supplies free-network tags, library
 * passwords, uploads and hotspot logins. setUp reports no active network and seeds four scan
 * results whose BSSIDs the server data keys on. The helpers act as the system: connected() sets
 * connection info and broadcasts the state change, frames() advances the main looper clock, and
 * refresh() taps refresh and waits for the server tags. Tests go through toggling WiFi, list order
 * and labels, password and library connects, failure recovery, the connectivity check, forgetting
 * networks, the hotspot login and its clock, and AccessPoint parsing.
 */
package com.obrevex.mobi.wifi;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.WifiDetailActivity;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.gen.APDao;
import com.obrevex.mobi.greendao.model.AP;
import com.obrevex.mobi.impl.AccessPoint;
import com.obrevex.mobi.impl.WifiConnectManager;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.view.WifiMsgDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WiFi tab of the started app, against ShadowWifiManager and the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WifiTabTest {
    /**
     * The server data knows the first three BSSIDs. LIB gets the "密码库" tag with password
     * coffee2024, the second a "360免费" tag, and HOTSPOT is open. OFFICE is not a free network, so
     * connecting to it needs a typed password.
     */
    private static final String LIB = "00:11:22:33:44:01", QIHOO = "00:11:22:33:44:03",
            HOTSPOT = "00:11:22:33:44:05", OFFICE = "0a:00:00:00:00:01";

    private AppServer server;
    private Application app;
    private WifiManager wm;
    private ShadowWifiManager wifi;
    private ShadowConnectivityManager net;
    /**
     * Set by start() or by the cold-start test; tearDown destroys it when it is non-null. The
     * hotspot test destroys it itself and sets it to null.
     */
    private ActivityController<MainActivity> main;
    /**
     * The decor view is the root for every view lookup, so the helpers search the whole window.
     */
    private View root;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
        // The 360 stand-in keeps the first test's Context, and with it that test's apiBaseUrl.
        app = RuntimeEnvironment.getApplication();
        // These system services and their shadows belong to the per-test application, so each test
        // starts from the state set up here.
        wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi = shadowOf(wm);
        net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network, the first refresh in refreshMarksFreeApsAndCountsThem fails with
        // the network error and makes no freeaps request.
        net.setActiveNetworkInfo(null);
        // Each result gives SSID, BSSID, capabilities, level in dBm and frequency in MHz. Office
        // has the strongest signal at -40 but is secured.
        wifi.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CoffeeHouse", LIB, "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Mall_Guest", QIHOO, "[WPA2-PSK-CCMP][ESS]", -60, 2412),
                ShadowScanResult.newInstance("CMCC-WEB", HOTSPOT, "[ESS]", -70, 2412),
                ShadowScanResult.newInstance("Office", OFFICE, "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]", -40, 2412)));
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        root = main.get().getWindow().getDecorView();
        // After setup, 100ms of looper time lets posted work run so the list rows are attached
        // before tests read them.
        frames(100);
    }

    /** Lets frames and posted work run (the clock moves on). */
    private static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only attached children are searched, so a row that is not laid out yet returns null;
     * refresh() relies on this while it polls.
     */
    private View row(String ssid) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.wifi_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (ssid.equals(text(item, R.id.tv_ssid))) {
                return item;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Recursive, depth first; it returns true only for a TextView with exactly this text that is
     * also shown, so hidden copies do not count.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void refresh() {
        // The refresh button is driven by a lone ACTION_UP touch rather than performClick.
        root.findViewById(R.id.wifi_refresh_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Each poll first runs 20ms of frames so callbacks from the server response reach the
        // list. The wait ends only when both server tags are shown.
        TestEnv.waitUntil(() -> {
            frames(20);
            return row("Mall_Guest") != null && "360免费".equals(text(row("Mall_Guest"), R.id.tv_tag))
                    && "密码库".equals(text(row("CoffeeHouse"), R.id.tv_tag));
        });
    }

    /** The system reports the given network connected over WiFi. */
    private void connected(String ssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(networkId);
        wifi.setConnectionInfo(info);
        // A connected WIFI-type NetworkInfo is set as the active one and the one for TYPE_WIFI.
        // Its mTypeName is set to "WIFI" so getTypeName() reports WiFi.
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(ni, "mTypeName", "WIFI");
        net.setActiveNetworkInfo(ni);
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        // The broadcast carries the same NetworkInfo, so the app's receivers react as they would
        // to a real connect.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
    }

    @Test
    public void wifiStateLayoutAndToggle() {
        // WiFi is turned off before start, so the tab opens on the disabled layout and its
        // animation runs.
        wm.setWifiEnabled(false);
        start();
        assertTrue(root.findViewById(R.id.wifi_disable_layout).isShown());
        assertTrue(((AnimationDrawable) ((ImageView) root.findViewById(R.id.iv_open_wifi)).getDrawable()).isRunning());
        root.findViewById(R.id.btn_open_wifi).performClick();
        assertTrue(wm.isWifiEnabled());
        // The enable click changes the manager's state, and the test sends the state-change
        // broadcast itself so the tab switches layouts.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        frames(100);
        assertTrue(root.findViewById(R.id.wifi_enable_layout).isShown());
        root.findViewById(R.id.open_btn).performClick();
        assertFalse(wm.isWifiEnabled());
    }

    @Test
    public void scanResultsListFreeFirstWithSecurityLabels() {
        start();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.wifi_recycler_view);
        // The open CMCC-WEB row comes first even though its signal is the weakest at -70; Office
        // follows as the strongest of the rest.
        assertEquals("CMCC-WEB", text(list.getChildAt(0), R.id.tv_ssid));
        assertEquals("无密码", text(list.getChildAt(0), R.id.tv_security));
        assertEquals("Office", text(list.getChildAt(1), R.id.tv_ssid));
        // WPA together with WPA2 capabilities is labelled "WPA/WPA2", and WPA2 alone is labelled
        // "WPA2".
        assertEquals("WPA/WPA2", text(list.getChildAt(1), R.id.tv_security));
        assertEquals("WPA2", text(row("CoffeeHouse"), R.id.tv_security));
    }

    private static List<AP> storedAps(String bssid) {
        // Reads DataManager's private apDao by reflection and queries stored APs by their BSSID
        // column.
        APDao dao = ReflectionHelpers.getField(DataManager.getInstance(), "apDao");
        return dao.queryBuilder().where(APDao.Properties.bssidColumn.eq(bssid)).list();
    }

    /** Types a password into the open dialog and taps connect; gives the network id added. */
    private int typePassword(String password, boolean share) {
        // The password dialog is the most recent dialog. The password is saved quoted as the PSK,
        // and typePassword expects it as the first configured network, so callers must not have
        // added any other network before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input_pwd)).setText(password);
        ((CheckBox) dialog.findViewById(R.id.checkbox_share_pwd)).setChecked(share);
        dialog.findViewById(R.id.btn_connect).performClick();
        frames(100);
        WifiConfiguration added = wm.getConfiguredNetworks().get(0);
        assertEquals("\"" + password + "\"", added.preSharedKey);
        return added.networkId;
    }

    @Test
    public void refreshMarksFreeApsAndCountsThem() {
        start();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.wifi_swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        frames(100);
        // With no active network, the pull shows the network error and makes no freeaps request.
        assertTrue(shows(root, "联网异常,获取免费WiFi失败,请检查网络后再试"));
        assertEquals(0, server.hits("wifi/freeaps"));
        // The button refresh then receives the server tags, and the security label is still
        // "WPA2".
        refresh();
        assertEquals("WPA2", text(row("CoffeeHouse"), R.id.tv_security));
        // After a further second the state line counts the three free networks: CoffeeHouse,
        // Mall_Guest and CMCC-WEB.
        frames(1000);
        assertEquals("附近有 3 个免费WiFi", text(root.findViewById(R.id.wifi_state_layout), R.id.tv_state));
    }

    @Test
    public void libraryApConnectsReportsConnectedAndCloseForgetsIt() {
        start();
        refresh();
        // The "密码库" row connects straight away with the stored library password, without a dialog,
        // and enables the network it added.
        row("CoffeeHouse").performClick();
        WifiConfiguration added = wm.getConfiguredNetworks().get(0);
        assertEquals("\"CoffeeHouse\"", added.SSID);
        assertEquals("\"coffee2024\"", added.preSharedKey);
        assertEquals(added.networkId, (int) wifi.getLastEnabledNetwork().first);
        frames(100);
        View header = root.findViewById(R.id.wifi_header_view);
        assertEquals("正在连接", text(header, R.id.ap_connecting_status));
        // The app is told it is connected to the network it added, and the header moves from
        // "正在连接" to "已连接".
        connected("CoffeeHouse", added.networkId);
        frames(100);
        assertEquals("已连接", text(header, R.id.ap_connecting_status));
        // The safe check reached the server's generate_204: a tap on the header opens the "safe" dialog.
        TestEnv.waitUntil(() -> {
            // The check finishes in the background, so the header is tapped again on each poll
            // until the message dialog appears.
            header.performClick();
            return ShadowDialog.getLatestDialog() instanceof WifiMsgDialog;
        });
        // The close button removes the network's configuration.
        root.findViewById(R.id.wifi_close_btn).performClick();
        assertNull(wifi.getWifiConfiguration(added.networkId));
    }

    private Intent notificationTap() {
        return new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_SSID, "CoffeeHouse");
    }

    @Test
    public void notificationTapOnColdStartConnectsWithLibraryPassword() {
        // Scan results come before the WiFi tab has its views.
        main = Robolectric.buildActivity(MainActivity.class, notificationTap()).create();
        // The looper drains between create and start, so work posted during create runs before the
        // tab's views exist.
        shadowOf(Looper.getMainLooper()).idle();
        main.start().postCreate(null).resume().visible();
        TestEnv.waitUntil(() -> !wm.getConfiguredNetworks().isEmpty());
        assertEquals("\"coffee2024\"", wm.getConfiguredNetworks().get(0).preSharedKey);
    }

    @Test
    public void notificationTapWithScreenOpenConnectsWithoutPasswordDialog() {
        start();
        // The notification intent reaches the running activity, and the library password is used
        // without opening a dialog.
        main.newIntent(notificationTap());
        TestEnv.waitUntil(() -> !wm.getConfiguredNetworks().isEmpty());
        assertEquals("\"coffee2024\"", wm.getConfiguredNetworks().get(0).preSharedKey);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedConnectReopensDialogInErrorModeAndDeletesStoredAp() {
        // A stored Office AP with the password "old" exists beforehand; the failed connect below
        // must delete it.
        DataManager.getInstance().saveAp("Office", OFFICE, "old", 2, null, null, false, 1);
        start();
        row("Office").performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        typePassword("wrongpass", false);
        // Refreshing is paused while a connect is in progress and must be re-enabled after the
        // failure.
        assertFalse(WifiRefreshThread.enabled);
        // An authentication error from the supplicant marks the typed password as wrong.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        frames(100);
        Dialog again = ShadowDialog.getLatestDialog();
        // The failure opens a new dialog rather than reusing the first one. Its password field
        // carries the error text, the added network is removed and the stored AP is deleted.
        assertNotSame(first, again);
        assertEquals("密码出错,请重新输入", ((EditText) again.findViewById(R.id.edit_input_pwd)).getError().toString());
        assertTrue(wm.getConfiguredNetworks().isEmpty());
        assertTrue(storedAps(OFFICE).isEmpty());
        assertTrue(WifiRefreshThread.enabled);
    }

    @Test
    public void typedSharedPasswordIsSavedAndUploaded() {
        start();
        row("Office").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 显示密码 keeps a text keyboard
        ((CheckBox) dialog.findViewById(R.id.checkbox_show_pwd)).setChecked(true);
        // The keyboard type is read from the InputConnection the field creates; masking with
        // TYPE_MASK_CLASS compares only the class bits.
        EditorInfo keyboard = new EditorInfo();
        dialog.findViewById(R.id.edit_input_pwd).onCreateInputConnection(keyboard);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        // Sharing is checked, so connecting sends the password to the server, and the test waits
        // for it to arrive before checking the local copy.
        connected("Office", typePassword("office-pass", true));
        TestEnv.waitUntil(() -> "office-pass".equals(server.uploadedPassword(OFFICE)));
        assertEquals("office-pass", storedAps(OFFICE).get(0).getPwd());
    }

    @Test
    public void safeCheckTellsInternetLoginPageAndNoInternet() throws Exception {
        // A local server on a free port answers every path with a 302 redirect to a login URL; no
        // body follows, because of the -1 length.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", ex -> {
            ex.getResponseHeaders().add("Location", "http://127.0.0.1/login");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        portal.start();
        String portalUrl = "http://127.0.0.1:" + portal.getAddress().getPort() + "/";
        List<Integer> statuses = new ArrayList<>();
        WifiConnectManager check = WifiConnectManager.getInstance();
        // Each status reported by the check is collected in call order.
        check.setConnectListener(statuses::add);
        AccessPoint ap = new AccessPoint("Office", OFFICE, "[ESS]", -40, 1);
        // The null check is expected to add nothing, since after it and one real check the list
        // holds a single status.
        check.startSafeCheck(null);
        check.startSafeCheck(ap);
        TestEnv.waitUntil(() -> statuses.size() == 1);
        // Pointing apiBaseUrl at the redirecting server makes the next check see a login page.
        app.getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE).edit().putString("apiBaseUrl", portalUrl).commit();
        check.startSafeCheck(ap);
        TestEnv.waitUntil(() -> statuses.size() == 2);
        portal.stop(0);
        // With the local server stopped, the check gets no answer.
        check.startSafeCheck(ap);
        TestEnv.waitUntil(() -> statuses.size() == 3);
        // This check is stopped at once. The 300ms pause gives it time to report if it were going
        // to, and the list must still hold three statuses.
        check.startSafeCheck(ap);
        check.stopSafeCheck();
        TestEnv.settle(300);
        check.release();
        // The order expected is 0 against the test server, 2 with the redirect and 1 with no
        // answer.
        assertEquals(Arrays.asList(0, 2, 1), statuses);
    }

    @Test
    public void closeAndDetailScreenForgetTheNetwork() {
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        // Two networks are added, and Office is made the connected one before the tab starts.
        int officeId = wm.addNetwork(office);
        WifiConfiguration coffee = new WifiConfiguration();
        coffee.SSID = "\"CoffeeHouse\"";
        int coffeeId = wm.addNetwork(coffee);
        connected("Office", officeId);
        start();
        // Close forgets only the connected Office network and saves the configuration; CoffeeHouse
        // stays for the detail screen.
        root.findViewById(R.id.wifi_close_btn).performClick();
        assertNull(wifi.getWifiConfiguration(officeId));
        assertTrue(wifi.wasConfigurationSaved());

        // A long press opens the detail screen with the security label and the configured network
        // id.
        row("CoffeeHouse").performLongClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WPA2", intent.getStringExtra("security"));
        assertEquals(coffeeId, intent.getIntExtra("networkId", -1));
        WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class, intent).setup().get();
        assertEquals("CoffeeHouse", ((TextView) detail.findViewById(R.id.tv_ap_name)).getText().toString());
        // Forgetting removes the last configured network and finishes the detail screen.
        detail.findViewById(R.id.btn_forget_ap).performClick();
        assertTrue(wm.getConfiguredNetworks().isEmpty());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void carrierHotspotReportsTimeoutOrConnectionAndTheLogin() {
        String phone = "13800000148";
        // A user is registered with the SMS code that the server recorded and is logged in. The
        // finally block logs out, so the session does not carry over to later tests.
        ApiClient.sendCheckCode(phone, null);
        TestEnv.waitUntil(() -> server.lastSmsCode(phone) != null);
        LoginResponse[] login = new LoginResponse[1];
        ApiClient.register(phone, server.lastSmsCode(phone), "pw", new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                login[0] = data;
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        TestEnv.waitUntil(() -> login[0] != null);
        SessionManager.getInstance().loginWithToken(login[0].getToken(), login[0].getUser());
        try {
            start();
            refresh();
            // A logged-in user sees the open hotspot tagged "运营商热点".
            assertEquals("运营商热点", text(row("CMCC-WEB"), R.id.tv_tag));
            View popup = root.findViewById(R.id.wifiin_popup);
            row("CMCC-WEB").performClick();
            // Twenty seconds pass without a connect, so the popup reports "连接超时" and the added
            // network is removed.
            frames(20_000);
            assertEquals("连接超时", text(popup, R.id.tv_state));
            assertTrue(wm.getConfiguredNetworks().isEmpty());
            row("CMCC-WEB").performClick();
            assertEquals("\"CMCC-WEB\"", wm.getConfiguredNetworks().get(0).SSID);
            connected("CMCC-WEB", wm.getConfiguredNetworks().get(0).networkId);
            // Once connected, the app logs the user in to the hotspot, and the server counts
            // exactly one login for that user id.
            TestEnv.waitUntil(() -> server.hotspotLogins(login[0].getUser().getId()) == 1);
            assertTrue(popup.isShown());
            // 断开 removes the one network left, the one this tap added.
            popup.findViewById(R.id.view_disconnect).performClick();
            assertTrue(wm.getConfiguredNetworks().isEmpty());
            assertFalse(popup.isShown());
            // Two connects in a row keep one clock, which 断开 stops; leaving the app stops it too.
            TextView clock = (TextView) popup.findViewById(R.id.tv_time);
            // Two connects in a row, then disconnect. After 1.5s the clock must read 00:00:00, so
            // no second ticker is left running.
            connectHotspot();
            connectHotspot();
            popup.findViewById(R.id.view_disconnect).performClick();
            TestEnv.settle(1500);
            assertEquals("00:00:00", clock.getText().toString());
            // After a fresh connect the activity is destroyed, and the text must not change in the
            // next 1.5s.
            connectHotspot();
            main.pause().stop().destroy();
            main = null;
            String shown = clock.getText().toString();
            TestEnv.settle(1500);
            assertEquals(shown, clock.getText().toString());
        } finally {
            SessionManager.getInstance().logout();
        }
    }

    /**
     * Each tap adds a network, so the newest one, the last in the list, is reported as connected.
     */
    private void connectHotspot() {
        row("CMCC-WEB").performClick();
        List<WifiConfiguration> added = wm.getConfiguredNetworks();
        connected("CMCC-WEB", added.get(added.size() - 1).networkId);
        frames(100);
    }

    @Test
    public void accessPointParsesSecurityAndPskType() {
        // Parallel tables. [ESS] gives 0, WEP gives 1, any PSK gives 2 and EAP gives 3; null
        // capabilities fall back to 0 and UNKNOWN. The PSK type is WPA, WPA2 or WPA_WPA2 only for
        // PSK entries.
        String[] caps = {"[ESS]", "[WEP][ESS]", "[WPA-PSK-TKIP][ESS]", "[WPA2-PSK-CCMP][ESS]",
                "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]", "[WPA2-EAP-CCMP][ESS]", null};
        int[] security = {0, 1, 2, 2, 2, 3, 0};
        AccessPoint.PskType[] psk = {AccessPoint.PskType.UNKNOWN, AccessPoint.PskType.UNKNOWN, AccessPoint.PskType.WPA,
                AccessPoint.PskType.WPA2, AccessPoint.PskType.WPA_WPA2, AccessPoint.PskType.UNKNOWN, AccessPoint.PskType.UNKNOWN};
        for (int i = 0; i < caps.length; i++) {
            AccessPoint ap = new AccessPoint("x", "AA:BB", caps[i], -50, -1);
            // The capabilities string is the assertion message, so a failure names the case.
            assertEquals(caps[i], security[i], ap.getSecurity());
            assertEquals(caps[i], psk[i], ap.getPskType());
        }
    }
}
