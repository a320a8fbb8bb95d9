// Stand-in for the wifiin carrier-hotspot SDK's access point entity.
package com.wifiin.wifisdk.entity;

public class Ap {

    private final String ssid;

    public Ap(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
