/*
 * start launches the service, and onCreate looks up WifiManager and registers a receiver for
 * scan-result broadcasts, which onDestroy unregisters. Each scan broadcast, and each start
 * command, runs checkFreeAps: it collects the scanned BSSIDs, sends them to ApiClient.getFreeAps
 * and, from the reply, shows or cancels a single notification under one fixed id. The wifiManager
 * field set in onCreate is shared by every check, so checks rely on onCreate having run first.
 * Server replies arrive on the main thread, so all notification updates happen there.
 */
package com.obrevex.mobi.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obrevex.mobi.R;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.FreeAp;
import com.obrevex.mobi.model.FreeApsResponse;
import com.obrevex.mobi.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费WiFi通知：WiFi 已打开但未连接时，把每次扫描到的热点交给服务器查免费热点；
 * 附近有免费热点就发通知，点击后主页面连接它，没有了就收回通知。
 */
public class FreeWifiNotifyService extends Service {

    /**
     * A fixed id means each new notify replaces the previous notification instead of adding
     * another, and cancelNotification removes it.
     */
    private static final int NOTIFY_ID = 1001;
    /**
     * The same id is used to create the channel and to build the notification, which Android 8.0
     * and later require to match.
     */
    private static final String CHANNEL_ID = "free_wifi";

    private WifiManager wifiManager;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkFreeAps();
        }
    };

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, FreeWifiNotifyService.class));
        } catch (IllegalStateException e) {
            // Android 8.0 起后台进程不能启动服务
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkFreeAps();
        // START_STICKY has the system restart the service after it is killed, possibly with a null
        // intent; the intent is not read, so that case is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkFreeAps() {
        List<String> bssids = new ArrayList<>();
        // Scan results are sent only while Wi-Fi is on but not the active network; otherwise the
        // list stays empty and any shown notification is withdrawn.
        if (wifiManager.isWifiEnabled() && !NetworkUtils.isWifiActive(this)) {
            for (ScanResult result : wifiManager.getScanResults()) {
                bssids.add(result.BSSID);
            }
        }
        // An empty scan also cancels, so the notification disappears when no access points remain
        // in range.
        if (bssids.isEmpty()) {
            cancelNotification();
            return;
        }
        ApiClient.getFreeAps(bssids, new ResponseCallback<FreeApsResponse>() {
            @Override
            public void onSuccess(FreeApsResponse data) {
                List<FreeAp> aps = data.getData();
                if (aps == null || aps.isEmpty()) {
                    cancelNotification();
                } else {
                    // Only the first returned access point is named, e.g. with three free ones the
                    // text shows the first one's SSID.
                    showNotification(aps.get(0).getSsid());
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void showNotification(String ssid) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not duplicate it, so calling
            // this on every show is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.start_free_wifi_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from a service, and CLEAR_TOP with SINGLE_TOP
        // reuses a running MainActivity, which then gets the extras through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The Wi-Fi state is sent as the decimal text of its int, e.g. WIFI_STATE_ENABLED (3)
        // becomes "3".
        intent.putExtra(MainActivity.EXTRA_WIFI_STATE, String.valueOf(wifiManager.getWifiState()));
        intent.putExtra(MainActivity.EXTRA_SSID, ssid);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification updates the extras of
        // the same PendingIntent, so a tap always carries the latest SSID.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(getString(R.string.start_free_wifi_title))
                .setContentText(getString(R.string.start_free_wifi_text, ssid))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    private void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
