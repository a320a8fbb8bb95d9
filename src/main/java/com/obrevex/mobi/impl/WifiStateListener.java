/*
 * Callback contract for Wi-Fi scan, radio on/off, connection and supplicant events;
 * onConnectFailed receives the access point whose connection attempt failed.
 */
package com.obrevex.mobi.impl;

import android.net.wifi.SupplicantState;

/**
 * WifiController's callbacks, always posted to the main thread.
 */
public interface WifiStateListener {
    void onScanResultsAvailable();

    void onScanFailed();

    void onWifiEnabled();

    void onWifiDisabled();

    void onWifiConnecting();

    void onWifiConnected();

    void onWifiDisconnected();

    void onSupplicantStateChanged(SupplicantState supplicantState);

    void onConnectFailed(AccessPoint ap);
}
