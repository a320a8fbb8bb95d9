/*
 * Builds a list of WifiEntry from the latest scan results. Each entry is tagged with the id of a
 * saved network whose quoted SSID matches, and marked hidden when its BSSID is in the free-WiFi
 * list. updata360Wifi starts a scan and passes the results to WifiPasswordFetcher; its callback
 * stores that list. getWifiData uses whatever list has arrived so far, so entries are marked only
 * after that callback has run. The WifiInspector is created lazily by whichever method runs first.
 */
package com.obrevex.mobi.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import com.qihoo.freewifi.plugin.WiFiAPInfo;
import com.obrevex.mobi.wifi.WifiApCallback;
import com.obrevex.mobi.wifi.WifiEntry;
import com.obrevex.mobi.wifi.WifiInspector;
import com.obrevex.mobi.wifi.WifiPasswordFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi信息管理类
 */
public class WifiData {
    private static String TAG = " - WifiData - ";
    int cont = 0;
    String thisWifiName = "未连接";
    private Context mContext;

    private List<WifiEntry> wifiData_list;// WiFi数据列表
    private WifiInspector wifiInspect;// 扫描WiFi工具类
    private List<ScanResult> liseWifi;// 扫描到的WiFi数据
    private List<ScanResult> liseWifiTo;// 扫描到的WiFi数据

    private List<WifiConfiguration> wifiConfigurations;// 配置过的WiFi
    private WifiPasswordFetcher freeWifi;// 获取360免费WiFi类
    private List<WiFiAPInfo> wifi360list;// 360免费WiFi列表


    public WifiData(Context context) {
        mContext = context;
    }

    //通过SSID判断是否连接WiFi
    public boolean RefreshName() {
        if (wifiInspect == null)
            wifiInspect = new WifiInspector(mContext);
        if (!thisWifiName.equals(wifiInspect.getConnectedSsid())) {
            return true;
        }

        return false;
    }

    /**
     * Empties the list in place by removing from the front. The list must already exist, which
     * getWifiData ensures before calling this.
     */
    public void daleteListData() {
        while (wifiData_list.size() > 0) {
            wifiData_list.remove(0);
        }
    }

    //得到wifi列表
    public List<WifiEntry> getWifiData() {
        if (wifiInspect == null)
            wifiInspect = new WifiInspector(mContext);

        if (wifiData_list == null) {
            wifiData_list = new ArrayList<WifiEntry>();
        }
        // The same list object is cleared and refilled, so any list returned by an earlier call
        // changes too.
        daleteListData();
        wifiConfigurations = wifiInspect.getConfiguredNetworks();

        liseWifi = wifiInspect.getScanResults();
        // liseWifiTo points to the same list object, not a copy.
        liseWifiTo = liseWifi;

        for (int i = 0; i < liseWifi.size(); i++) {
            WifiEntry entry = new WifiEntry();

            for (int j = 0; j < wifiConfigurations.size(); j++) {
                // Saved configurations store the SSID wrapped in double quotes, so the scan SSID
                // is quoted before comparing. For example, scan Home matches saved "Home". If
                // several match, the last one's networkId wins.
                if (wifiConfigurations.get(j).SSID.equals("\"" + liseWifi.get(i).SSID + "\"")) {
                    entry.setNetId(wifiConfigurations.get(j).networkId);
                }
            }

            // Stays null until the fetch callback has delivered a non-null list.
            if (wifi360list != null) {
                if (wifi360list.size() != 0) {
                    Log.e(TAG,"--");
                    for (int j = 0; j < wifi360list.size(); j++) {
                        // Exact, case-sensitive string comparison between the scan BSSID and the
                        // free-WiFi entry's mac.
                        if (liseWifi.get(i).BSSID.equals(wifi360list.get(j).mac)) {
                            Log.e(TAG,"-");
                            entry.setHidden(true);
                        }

                        Log.e(TAG, wifi360list.get(j).ssid);
                        Log.e(TAG, wifi360list.get(j).mac);
                        Log.e(TAG, wifi360list.get(j).hasPassword + "");
                    }
                }
            }

            entry.setSsid(liseWifi.get(i).SSID);
            entry.setBssid(liseWifi.get(i).BSSID);
            entry.setLevel(liseWifi.get(i).level);

            wifiData_list.add(entry);
        }


        return wifiData_list;
    }

    public void updata360Wifi(){
        if (wifiInspect == null)
            wifiInspect = new WifiInspector(mContext);

        if (freeWifi == null)
            freeWifi = new WifiPasswordFetcher(mContext);

        // startScan is asynchronous, so getScanResults returns the results available now, which
        // may be from an earlier scan.
        wifiInspect.startScan();
        liseWifiTo = wifiInspect.getScanResults();

        // The fetch is skipped when no scan results are available.
        if (liseWifiTo != null)
            freeWifi.fetchPasswords(liseWifiTo, new WifiApCallback() {
                @Override
                public void onGet360Wifi(List<WiFiAPInfo> list) {
                    // A null list from the fetcher leaves the previous free-WiFi list in place.
                    if (list != null) {
                        wifi360list = list;

                        for (WiFiAPInfo info : wifi360list) {
                            Log.e(TAG, info.ssid);
                            Log.e(TAG, info.mac);
                            Log.e(TAG, info.hasPassword + "");
                        }
                    }
                }
            });
    }
}
