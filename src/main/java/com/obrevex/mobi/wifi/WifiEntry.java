/*
 * Holds shared status texts, defaults and flags as mutable statics, plus a per-network record of
 * SSID, BSSID, signal level, network id and hidden flag that is filled through setters and printed
 * by toString.
 */
package com.obrevex.mobi.wifi;

/**
 * The statics are non-final, so code anywhere in the app can reassign them, and every reader then
 * sees the new value.
 */
public class WifiEntry {
    public static String emptyStatus = "";
    /**
     * 已连接到
     */
    public static String connectedPrefix = "\u5df2\u8fde\u63a5\u81f3 : ";
    /**
     * 正在使用数据流量
     */
    public static String usingTrafficStatus = "\u6b63\u5728\u4f7f\u7528 : \u6570\u636e\u6d41\u91cf";
    /**
     * 当前未连接网络状态
     */
    public static String disconnectedStatus = "\u5f53\u524d\u672a\u8fde\u63a5\u7f51\u7edc";
    /**
     * This field and the next one hold the same text, but they are separate fields, so reassigning
     * one leaves the other unchanged.
     */
    public static String noWifiStatus = "\u5f53\u524d\u65e0\u53ef\u7528WiFi";
    public static String noWifiMessage = "\u5f53\u524d\u65e0\u53ef\u7528WiFi";
    /**
     * 连接上网成功
     */
    public static String connectSuccessStatus = "\u8fde\u63a5\u4e0a\u7f51\u6210\u529f!";
    /**
     * 默认标记
     */
    public static int defaultState = 0;
    /**
     * wifi开关默认状态
     */
    public static boolean wifiEnabled = true;
    /**
     * wifi默认自动上网
     */
    public static boolean autoConnect = true;
    public static boolean forgotten=false;
    public static int networkType = 1;

    /**
     * 默认为可见模式
     */
    public static boolean visibleFlag = true;
    private String ssid;
    private String bssid;
    private int level;
    private int netId;
    private boolean hidden = false;
    private boolean visible = true;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        // Output looks like "SSID:a  |  BSSID:b  |  level:-55  |  NetID:2"; strings that were
        // never set print as null and numbers as 0.
        return "SSID:" + ssid + "  |  BSSID:" + bssid + "  |  level:" + level + "  |  NetID:" + netId;
    }

}
