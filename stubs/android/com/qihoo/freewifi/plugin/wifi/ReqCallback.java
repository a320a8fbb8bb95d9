// Stand-in for the 360 free-WiFi plugin's request callback.
package com.qihoo.freewifi.plugin.wifi;

import com.qihoo.freewifi.plugin.WiFiAPInfo;

import java.util.ArrayList;

public interface ReqCallback {

    void onSuccess(ArrayList<WiFiAPInfo> list);

    void onError(int code, String msg);
}
