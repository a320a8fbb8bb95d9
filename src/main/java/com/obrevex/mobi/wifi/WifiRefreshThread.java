/*
 * Polls Wi-Fi and connectivity state about every 500 ms in an endless loop and publishes the
 * result to static fields of AccessPoint: the raw Wi-Fi state, the connected SSID and a
 * networkStatus code. The static enabled flag switches between full classification and a reduced
 * mode that always reports -4. Readers of AccessPoint see values up to one pass old. Any
 * exception, including an interrupt during sleep, ends the loop for good.
 */
package com.obrevex.mobi.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.obrevex.mobi.impl.AccessPoint;

public class WifiRefreshThread extends Thread {
    private static String TAG = " - WifiRefresh - ";
    private ConnectivityManager connectivityManager;
    private NetworkInfo activeNetwork;
    private WifiInspector inspector;
    private Context context;
    /**
     * Static, so this one flag controls every instance of this thread.
     */
    public static boolean enabled = true;

    public WifiRefreshThread(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context = context;
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (enabled) {
                    // Created on the first pass and reused afterwards.
                    if (inspector == null) {
                        inspector = new WifiInspector(context);
                    }
                    inspector.startScan();
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                    int wifiState = inspector.getWifiState();
                    AccessPoint.wifiState = wifiState;
                    // Codes: 0 means the active network is Wi-Fi. 1 to 4 mean some other network
                    // is active while the Wi-Fi radio is disabled, enabling, enabled or unknown.
                    // -1 to -3 mean no network is active while the radio is disabled, enabled or
                    // unknown.
                    if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                        if (activeNetwork.getTypeName().equals("WIFI")) {
                            // connectedSsid is refreshed only here and in the reduced mode, so on
                            // another network type it keeps the last SSID it had.
                            AccessPoint.connectedSsid = inspector.getConnectedSsid();
                            AccessPoint.networkStatus = 0;
                        } else {
                            // A Wi-Fi state that no check here matches, such as disabling, leaves
                            // networkStatus at the value from the previous pass.
                            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                                AccessPoint.networkStatus = 1;
                            }
                            if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                                AccessPoint.networkStatus = 2;
                            }
                            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                                AccessPoint.networkStatus = 3;
                            }
                            if (wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
                                AccessPoint.networkStatus = 4;
                            }
                        }
                    } else {
                        // In this branch the enabling and disabling states match nothing either,
                        // so networkStatus keeps its previous value for them too.
                        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                            AccessPoint.networkStatus = -1;
                        } else {
                            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                                AccessPoint.networkStatus = -2;
                            } else {
                                if (wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
                                    AccessPoint.networkStatus = -3;
                                }
                            }
                        }
                    }
                    // This sleep sets the polling rate; an interrupt during it jumps out of the
                    // loop and ends the thread.
                    sleep(500L);
                } else {
                    if (inspector == null) {
                        inspector = new WifiInspector(context);
                    }
                    inspector.startScan();
                    AccessPoint.connectedSsid = inspector.getConnectedSsid();
                    AccessPoint.networkStatus = -4;
                    sleep(500L);
                }
            }
        } catch (Exception e) {
            Log.e("Thread.sleepErr:", "WifiRefresh.java");
            e.printStackTrace();
        }
    }
}
