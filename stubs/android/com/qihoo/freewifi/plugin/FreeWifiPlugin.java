// Stand-in for the 360 free-WiFi password plugin: asks the app's server (APP_CONFIG "apiBaseUrl") instead of 360's.
package com.qihoo.freewifi.plugin;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.obrevex.mobi.manager.ApiClient;
import com.qihoo.freewifi.plugin.wifi.ReqCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FreeWifiPlugin {

    private static String channelId;
    private static String channelName;
    private static FreeWifiPlugin instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setChannelName(String name) {
        channelName = name;
    }

    public static synchronized FreeWifiPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new FreeWifiPlugin();
        }
        return instance;
    }

    /**
     * POSTs the scanned BSSIDs as a JSON array to {apiBaseUrl}qihoo/pwd; the reply is a JSON array
     * of {"mac","ssid","pwd"}. The callback runs on the main thread.
     */
    public void getWiFiPwd(String extra, List<ScanResult> scanResults, final ReqCallback callback) {
        final JSONArray bssids = new JSONArray();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                bssids.put(result.BSSID);
            }
        }
        final String url = ApiClient.getBaseUrl() + "qihoo/pwd";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<WiFiAPInfo> list = parse(post(url, bssids.toString()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(list);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static ArrayList<WiFiAPInfo> parse(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        ArrayList<WiFiAPInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            WiFiAPInfo info = new WiFiAPInfo();
            info.mac = item.optString("mac");
            info.ssid = item.optString("ssid");
            info.pwd = item.optString("pwd", null);
            info.hasPassword = info.pwd != null && info.pwd.length() > 0;
            list.add(info);
        }
        return list;
    }
}
