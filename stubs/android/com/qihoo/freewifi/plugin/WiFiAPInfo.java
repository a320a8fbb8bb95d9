// Stand-in for the 360 free-WiFi plugin's access point record (one known password).
package com.qihoo.freewifi.plugin;

public class WiFiAPInfo {

    public String ssid;
    public String mac;
    public boolean hasPassword;
    public String pwd;
}
