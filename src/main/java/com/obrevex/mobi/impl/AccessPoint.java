package com.obrevex.mobi.impl;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.wifiin.wifisdk.entity.Ap;

/**
 * One scanned access point, plus the connection state that WifiRefreshThread publishes for the
 * status row.
 */
public class AccessPoint {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;
    /** Number of levels in the ap_icon level-list. */
    public static final int SIGNAL_LEVELS = 4;

    // Written by WifiRefreshThread, read on the main thread. 0 means connected over WiFi.
    public static volatile int networkStatus = -1;
    public static volatile String connectedSsid = "";
    public static volatile int wifiState;
    public static volatile int freeWifiCount;
    public static volatile int lastStatus;

    public enum PskType { UNKNOWN, WPA, WPA2, WPA_WPA2 }

    public enum ConnectType { USER, QIHOO360, PASSWORD_LIBRARY, OPEN_OR_SAVED }

    private final String ssid;
    private final String bssid;
    private final int security;
    private final PskType pskType;
    private final int rssi;
    private int networkId;
    private String password;
    private boolean manualInput;
    private boolean shareable;
    private boolean qihoo360;
    private boolean fromPasswordLibrary;
    private ConnectType connectType;
    private Ap wifiinAp;

    public AccessPoint(String ssid, String bssid, String capabilities, int rssi, int networkId) {
        this.ssid = ssid;
        this.bssid = bssid == null ? "" : bssid.toLowerCase();
        this.security = parseSecurity(capabilities);
        this.pskType = parsePskType(capabilities);
        this.rssi = rssi;
        this.networkId = networkId;
    }

    public AccessPoint(ScanResult result, int networkId) {
        this(result.SSID, result.BSSID, result.capabilities, result.level, networkId);
    }

    public static int parseSecurity(String capabilities) {
        if (capabilities == null) {
            return SECURITY_NONE;
        }
        if (capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    public static PskType parsePskType(String capabilities) {
        boolean wpa = capabilities != null && capabilities.contains("WPA-PSK");
        boolean wpa2 = capabilities != null && capabilities.contains("WPA2-PSK");
        if (wpa && wpa2) {
            return PskType.WPA_WPA2;
        } else if (wpa2) {
            return PskType.WPA2;
        } else if (wpa) {
            return PskType.WPA;
        }
        return PskType.UNKNOWN;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getSecurity() {
        return security;
    }

    public PskType getPskType() {
        return pskType;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSignalLevel() {
        return WifiManager.calculateSignalLevel(rssi, SIGNAL_LEVELS);
    }

    public int getNetworkId() {
        return networkId;
    }

    void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setManualInput(boolean manualInput) {
        this.manualInput = manualInput;
    }

    public void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    public boolean isUserConnect() {
        return manualInput && connectType == ConnectType.USER;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public boolean is360Wifi() {
        return qihoo360;
    }

    void set360Wifi(boolean qihoo360) {
        this.qihoo360 = qihoo360;
    }

    public boolean isFromPasswordLibrary() {
        return fromPasswordLibrary;
    }

    void setLibraryPassword(String pwd) {
        this.password = pwd;
        this.fromPasswordLibrary = true;
    }

    public boolean isOpenOrSaved() {
        return security == SECURITY_NONE || networkId != -1;
    }

    /** The carrier hotspot that the wifiin SDK logs into, or null. */
    public Ap getWifiinAp() {
        return wifiinAp;
    }

    void setWifiinAp(Ap wifiinAp) {
        this.wifiinAp = wifiinAp;
    }

    boolean isFree() {
        return qihoo360 || fromPasswordLibrary || wifiinAp != null || security == SECURITY_NONE;
    }
}
