/*
 * Sends a list of scan results to the FreeWifiPlugin lookup and passes the hotspot records it
 * returns to a WifiApCallback. The static block sets the channel id and name once, before the
 * constructor gets the plugin instance.
 */
package com.obrevex.mobi.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.util.Log;

import com.qihoo.freewifi.plugin.FreeWifiPlugin;
import com.qihoo.freewifi.plugin.WiFiAPInfo;
import com.qihoo.freewifi.plugin.wifi.ReqCallback;

import java.util.ArrayList;
import java.util.List;

public class WifiPasswordFetcher {

    private static String TAG = " - FreeWifi360 - ";
    private static String channelId = "YOUR_CHANNEL_ID";
    private static String channelName = "samplechannel";
    private Context context;
    private FreeWifiPlugin plugin;
    public WifiApCallback callback;

    static {
        FreeWifiPlugin.setChannelId(channelId);
        FreeWifiPlugin.setChannelName(channelName);
    }

    public WifiPasswordFetcher(Context context) {
        this.context = context;
        plugin = FreeWifiPlugin.getInstance(context);
    }

    public void fetchPasswords(List<ScanResult> list, WifiApCallback callback) {
        // The callback is kept in a field and read only when the reply arrives, so if a second
        // call comes before the first reply, both replies go to the newer callback.
        this.callback = callback;
        plugin.getWiFiPwd("", list, new ReqCallback() {
            @Override
            public void onSuccess(ArrayList<WiFiAPInfo> arrayList) {
                // A null list is dropped, and onError only logs the message, so in either case the
                // callback is never called.
                if (null != arrayList) {
                    WifiPasswordFetcher.this.callback.onGet360Wifi(arrayList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, msg);
            }
        });
    }
}
