/*
 * Delivers the hotspot records that WifiPasswordFetcher gets back from the plugin lookup.
 */
package com.obrevex.mobi.wifi;

import com.qihoo.freewifi.plugin.WiFiAPInfo;

import java.util.List;

public interface WifiApCallback {
    void onGet360Wifi(List<WiFiAPInfo> wifis);
}
