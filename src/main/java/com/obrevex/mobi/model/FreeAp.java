package com.obrevex.mobi.model;

/**
 * A free access point from the server's password library; wifiin marks a carrier hotspot.
 */
public class FreeAp {
    private String bssid;
    private String ssid;
    private String pwd;
    private boolean wifiin;

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isWifiin() {
        return wifiin;
    }
}
