package com.obrevex.mobi.impl;

import android.net.wifi.WifiManager;

public class NetworkForgetter {
    /** Removes the configured network and saves the change. */
    public static void forget(WifiManager wifiManager, int networkId) {
        wifiManager.removeNetwork(networkId);
        wifiManager.saveConfiguration();
    }
}
