/*
 * Reports whether the active network is connected, and whether it is Wi-Fi, both read from
 * ConnectivityManager's active NetworkInfo.
 */
package com.obrevex.mobi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, which both checks treat as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network is a connected Wi-Fi.
     */
    public static boolean isWifiActive(Context context) {
        NetworkInfo info = activeInfo(context);
        // Mobile data being active gives false here even when a Wi-Fi is in range.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
