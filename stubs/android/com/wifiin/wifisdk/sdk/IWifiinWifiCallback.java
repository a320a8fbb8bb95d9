// Stand-in for the wifiin carrier-hotspot SDK's connection callback.
package com.wifiin.wifisdk.sdk;

public interface IWifiinWifiCallback {

    void wifiFound();

    void onConnectSuccess(String msg);

    void onConnectProgress(int progress, String msg);

    void wifiLose();

    void onConnectError(int errCode, String errmsg, String wifiId);

    void heartbeat(int code);

    void onDisconnectSuccess();

    void onDisconnectError(String errmsg);

    void onUpdateTime(long time);
}
