/*
 * Wraps the system WifiManager to read radio state, saved networks, scan results and the current
 * SSID, and to forget a saved network. The Context constructor fetches the manager and keeps
 * snapshots of the saved networks and the connection info. The getters query the manager again on
 * each call instead of returning those snapshots.
 */
package com.obrevex.mobi.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiInspector {
    private static String TAG = " - WifiInspect - ";
    private WifiManager wifiManager;
    private List<ScanResult> scanResults;
    private List<WifiConfiguration> configuredNetworks;
    private WifiInfo connectionInfo;
    Context context;

    public WifiInspector() {
    }

    public WifiInspector(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        configuredNetworks = this.wifiManager.getConfiguredNetworks();
        connectionInfo = wifiManager.getConnectionInfo();
    }

    public int getWifiState()
    {
        return this.wifiManager.getWifiState();
    }

    public List<WifiConfiguration> getConfiguredNetworks()
    {
        return this.wifiManager.getConfiguredNetworks();
    }

    public void startScan()
    {
        // The system scans asynchronously, so the results read straight after the request may
        // still come from an earlier scan.
        this.wifiManager.startScan();
        this.scanResults = this.wifiManager.getScanResults();
        this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
    }

    public List<ScanResult> getScanResults()
    {
        return this.wifiManager.getScanResults();
    }

    public String getConnectedSsid()
    {
        // Refreshes the cached connection info on each call, so the SSID reflects the connection
        // as it is now.
        this.connectionInfo = this.wifiManager.getConnectionInfo();
        // A null connection info gives an empty string; otherwise the SSID comes back as the
        // platform reports it, in double quotes for a UTF-8 name.
        if (this.connectionInfo != null) {
            if (!this.connectionInfo.equals(""))
                return this.connectionInfo.getSSID();
            else
                return "";
        } else
        {
            return "";
        }
    }

    public boolean removeNetwork(int netId) {
        // Passes on WifiManager's success flag; netId refers to an entry of getConfiguredNetworks.
        return this.wifiManager.removeNetwork(netId);
    }

}
