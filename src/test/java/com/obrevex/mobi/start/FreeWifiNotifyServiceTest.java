package com.obrevex.mobi.start;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.service.FreeWifiNotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * FreeWifiNotifyService: a notification while the server knows a free AP among the scan results.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeWifiNotifyServiceTest {

    @Test
    public void notifiesNearbyFreeApAndWithdrawsItWhenGone() {
        AppServer server = TestEnv.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
            ShadowWifiManager wifi = shadowOf(wifiManager);
            wifi.setScanResults(Collections.singletonList(scanResult("00:11:22:33:44:01")));
            final ShadowNotificationManager notifications =
                    shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

            Robolectric.buildService(FreeWifiNotifyService.class).create().startCommand(0, 1);
            TestEnv.waitUntil(() -> notifications.size() == 1);
            Notification n = notifications.getAllNotifications().get(0);
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("CoffeeHouse", tap.getStringExtra(MainActivity.EXTRA_SSID));

            wifi.setScanResults(Collections.singletonList(scanResult("00:11:22:33:44:99")));
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            TestEnv.waitUntil(() -> notifications.size() == 0);
        } finally {
            server.stop();
        }
    }

    private static ScanResult scanResult(String bssid) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = "ap";
        return result;
    }
}
