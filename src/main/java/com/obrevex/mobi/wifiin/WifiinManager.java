package com.obrevex.mobi.wifiin;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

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

    public static void connect(Ap ap, IWifiinWifiCallback cb) {
        callback = cb;
        cb.wifiFound();
        WifiManager wm = wifiManager();
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ap.getSsid() + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        networkId = wm.addNetwork(config);
        if (networkId == -1 || !wm.enableNetwork(networkId, true)) {
            cb.onConnectError(ERROR_CONNECT, "连接失败", ap.getSsid());
            return;
        }
        wm.reconnect();
        cb.onConnectProgress(PROGRESS_CONNECTED, "已连接 " + ap.getSsid());
        cb.onConnectSuccess(ap.getSsid());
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
