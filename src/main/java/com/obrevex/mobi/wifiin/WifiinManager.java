package com.obrevex.mobi.wifiin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.obrevex.mobi.JWApplicationLike;
import com.obrevex.mobi.impl.WifiController;
import com.wifiin.wifisdk.entity.Ap;
import com.wifiin.wifisdk.sdk.IWifiinWifiCallback;

/**
 * Connects carrier hotspots for the logged-in user and reports through the wifiin SDK callback.
 * The carrier's own portal login is not part of the SDK stand-in.
 */
public class WifiinManager {
    public static final int PROGRESS_CONNECTED = 1002;
    public static final int ERROR_CONNECT = 1;

    /** The account the carrier login runs under. */
    private static String userId;
    private static IWifiinWifiCallback callback;
    private static int networkId = -1;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** Waits for the connection of the hotspot being connected, else null. */
    private static BroadcastReceiver receiver;

    public static void setUserId(String id) {
        userId = id;
    }

    // The SDK stand-in has no hotspot detection to start or stop while the page is shown.
    public static void onVisible() {
    }

    public static void onInvisible() {
    }

    private static WifiManager wifiManager() {
        return WifiController.getInstance(JWApplicationLike.getContext()).getWifiManager();
    }

    public static void connect(final Ap ap, final IWifiinWifiCallback cb) {
        stopWaiting();
        callback = cb;
        cb.wifiFound();
        final WifiManager wm = wifiManager();
        final WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ap.getSsid() + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        networkId = wm.addNetwork(config);
        if (networkId == -1 || !wm.enableNetwork(networkId, true)) {
            forgetNetwork(wm);
            cb.onConnectError(ERROR_CONNECT, "连接失败", ap.getSsid());
            return;
        }
        wm.reconnect();
        // Success only once the system reports the hotspot connected; an error after the timeout.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected() && config.SSID.equals(wm.getConnectionInfo().getSSID())) {
                    stopWaiting();
                    cb.onConnectProgress(PROGRESS_CONNECTED, "已连接 " + ap.getSsid());
                    cb.onConnectSuccess(ap.getSsid());
                }
            }
        };
        JWApplicationLike.getContext().registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopWaiting();
                forgetNetwork(wm);
                cb.onConnectError(ERROR_CONNECT, "连接超时", ap.getSsid());
            }
        }, WifiController.CONNECT_TIMEOUT);
    }

    private static void stopWaiting() {
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            JWApplicationLike.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** Removes the network that connect added, when it did not connect. */
    private static void forgetNetwork(WifiManager wm) {
        if (networkId != -1) {
            wm.removeNetwork(networkId);
            networkId = -1;
        }
    }

    public static void disconnect() {
        if (callback == null) {
            return;
        }
        if (networkId != -1 && wifiManager().removeNetwork(networkId)) {
            networkId = -1;
            callback.onDisconnectSuccess();
        } else {
            callback.onDisconnectError("未连接");
        }
    }
}
