package com.obrevex.mobi.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.freewifi.FreeApCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.FreeAp;
import com.obrevex.mobi.model.FreeApsResponse;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.wifi.WifiApCallback;
import com.obrevex.mobi.wifi.WifiPasswordFetcher;
import com.qihoo.freewifi.plugin.WiFiAPInfo;
import com.wifiin.wifisdk.entity.Ap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans, keeps the free and other access point lists, and connects. Listener callbacks are posted
 * to the main thread.
 */
public class WifiController {
    private static final long SCAN_INTERVAL = 30 * 1000;
    public static final long CONNECT_TIMEOUT = 20 * 1000;
    private static WifiController instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WifiStateListener listener;
    private boolean registered;
    private boolean scanning;
    private long startTime;
    private WifiExt.WifiState lastState;
    private List<AccessPoint> freeAccessPoints = new ArrayList<>();
    private List<AccessPoint> accessPoints = new ArrayList<>();
    /** Answers of the password library and the 360 plugin, by lower-case BSSID. */
    private final Map<String, FreeAp> libraryAps = new HashMap<>();
    private final Map<String, WiFiAPInfo> qihooAps = new HashMap<>();
    private AccessPoint connectingAp;
    /** True from connect until the connection or its failure. */
    private boolean connectPending;
    private int addedNetworkId = -1;

    public static synchronized WifiController getInstance(Context context) {
        if (instance == null) {
            instance = new WifiController(context.getApplicationContext());
        }
        return instance;
    }

    private WifiController(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void setStateListener(WifiStateListener listener) {
        this.listener = listener;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void startScan() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            lastState = getWifiState();
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        resumeScan();
    }

    /** Shows the last results at once, asks for a new scan and repeats while scanning. */
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            if (wifiManager.isWifiEnabled()) {
                publishAccessPoints();
                if (!wifiManager.startScan() && listener != null) {
                    listener.onScanFailed();
                }
            }
            handler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    public void resumeScan() {
        if (registered) {
            scanning = true;
            handler.removeCallbacks(scanTask);
            handler.post(scanTask);
        }
    }

    public void pauseScan() {
        scanning = false;
        handler.removeCallbacks(scanTask);
    }

    public void release() {
        pauseScan();
        handler.removeCallbacks(connectTimeout);
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        listener = null;
        instance = null; // the next screen gets a fresh controller
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    private NetworkInfo getWifiNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isWifiConnected() {
        NetworkInfo info = getWifiNetworkInfo();
        return info != null && info.isConnected();
    }

    public WifiExt.WifiState getWifiState() {
        NetworkInfo info = getWifiNetworkInfo();
        return info == null ? WifiExt.WifiState.Disconnected : toWifiState(info.getDetailedState());
    }

    private static WifiExt.WifiState toWifiState(NetworkInfo.DetailedState state) {
        switch (state) {
            case CONNECTED:
                return WifiExt.WifiState.Connected;
            case CONNECTING:
            case AUTHENTICATING:
            case OBTAINING_IPADDR:
                return WifiExt.WifiState.Connecting;
            default:
                return WifiExt.WifiState.Disconnected;
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Scans can go on with WiFi off ("scan always available"); the list shows only with it on.
                if (!wifiManager.isWifiEnabled()) {
                    return;
                }
                publishAccessPoints();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    if (listener != null) {
                        listener.onWifiEnabled();
                    }
                    if (scanning) {
                        resumeScan();
                    }
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    freeAccessPoints = new ArrayList<>();
                    accessPoints = new ArrayList<>();
                    if (listener != null) {
                        listener.onWifiDisabled();
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiExt.WifiState state = info == null ? null : toWifiState(info.getDetailedState());
                // Only real transitions are reported, so a sticky broadcast repeats nothing.
                if (state == null || state == lastState) {
                    return;
                }
                lastState = state;
                if (state == WifiExt.WifiState.Connected) {
                    handler.removeCallbacks(connectTimeout);
                    connectPending = false;
                    addedNetworkId = -1;
                }
                if (listener == null) {
                    return;
                }
                if (state == WifiExt.WifiState.Connected) {
                    listener.onWifiConnected();
                } else if (state == WifiExt.WifiState.Connecting) {
                    listener.onWifiConnecting();
                } else {
                    listener.onWifiDisconnected();
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (listener != null) {
                    listener.onSupplicantStateChanged(state);
                }
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    connectFailed();
                }
            }
        }
    };

    private void publishAccessPoints() {
        updateAccessPoints();
        if (listener != null) {
            listener.onScanResultsAvailable();
        }
    }

    /** Rebuilds both lists from the last scan: one row per SSID (the strongest). */
    private void updateAccessPoints() {
        List<ScanResult> results = wifiManager.getScanResults();
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        Map<String, AccessPoint> bySsid = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                AccessPoint old = bySsid.get(result.SSID);
                if (TextUtils.isEmpty(result.SSID) || old != null && old.getRssi() >= result.level) {
                    continue;
                }
                AccessPoint ap = new AccessPoint(result, findNetworkId(configs, result.SSID));
                applyFreeAps(ap);
                bySsid.put(result.SSID, ap);
            }
        }
        List<AccessPoint> free = new ArrayList<>();
        List<AccessPoint> others = new ArrayList<>();
        for (AccessPoint ap : bySsid.values()) {
            (ap.isFree() ? free : others).add(ap);
        }
        Collections.sort(free, ORDER);
        Collections.sort(others, ORDER);
        freeAccessPoints = free;
        accessPoints = others;
        AccessPoint.freeWifiCount = free.size();
    }

    /** Saved networks first, then the strongest signal. */
    private static final Comparator<AccessPoint> ORDER = new Comparator<AccessPoint>() {
        @Override
        public int compare(AccessPoint a, AccessPoint b) {
            boolean savedA = a.getNetworkId() != -1;
            boolean savedB = b.getNetworkId() != -1;
            if (savedA != savedB) {
                return savedA ? -1 : 1;
            }
            return b.getRssi() - a.getRssi();
        }
    };

    private void applyFreeAps(AccessPoint ap) {
        WiFiAPInfo info = qihooAps.get(ap.getBssid());
        ap.set360Wifi(info != null && info.hasPassword);
        FreeAp freeAp = libraryAps.get(ap.getBssid());
        if (freeAp == null) {
            return;
        }
        if (freeAp.isWifiin()) {
            ap.setWifiinAp(new Ap(ap.getSsid()));
        } else if (!TextUtils.isEmpty(freeAp.getPwd())) {
            ap.setLibraryPassword(freeAp.getPwd());
        }
    }

    private static int findNetworkId(List<WifiConfiguration> configs, String ssid) {
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    public List<AccessPoint> getFreeAccessPoints() {
        return freeAccessPoints;
    }

    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public AccessPoint findAccessPoint(String ssid) {
        List<AccessPoint> all = new ArrayList<>(freeAccessPoints);
        all.addAll(accessPoints);
        for (AccessPoint ap : all) {
            if (ap.getSsid().equals(ssid)) {
                return ap;
            }
        }
        return null;
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The connected AP: the one given to connect when it matches, else the scanned one. */
    public AccessPoint getConnectedAccessPoint() {
        if (!isWifiConnected()) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = unquote(info.getSSID());
        if (connectingAp != null && connectingAp.getSsid().equals(ssid)) {
            return connectingAp;
        }
        AccessPoint ap = findAccessPoint(ssid);
        return ap != null ? ap : new AccessPoint(ssid, info.getBSSID(), "", info.getRssi(), info.getNetworkId());
    }

    public AccessPoint getConnectingAccessPoint() {
        if (connectPending) {
            return connectingAp;
        }
        // A connection the system started itself.
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? null : findAccessPoint(unquote(info.getSSID()));
    }

    /**
     * Asks the password library and the 360 plugin about the scanned BSSIDs, marks the access
     * points they know and calls back with the library's list (empty on failure).
     */
    public void refreshFreeAps(final FreeApCallback callback) {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            results = new ArrayList<>();
        }
        List<String> bssids = new ArrayList<>();
        for (ScanResult result : results) {
            bssids.add(result.BSSID.toLowerCase());
        }
        new WifiPasswordFetcher(context).fetchPasswords(results, new WifiApCallback() {
            @Override
            public void onGet360Wifi(List<WiFiAPInfo> wifis) {
                qihooAps.clear();
                for (WiFiAPInfo info : wifis) {
                    qihooAps.put(info.mac.toLowerCase(), info);
                }
                refreshLists();
            }
        });
        ApiClient.getFreeAps(bssids, new ResponseCallback<FreeApsResponse>() {
            @Override
            public void onSuccess(FreeApsResponse data) {
                List<FreeAp> list = data.getData() == null ? new ArrayList<FreeAp>() : data.getData();
                libraryAps.clear();
                for (FreeAp ap : list) {
                    libraryAps.put(ap.getBssid().toLowerCase(), ap);
                }
                publishAccessPoints(); // marks the APs before the caller looks them up
                callback.onFreeApsLoaded(new ArrayList<>(list));
            }

            @Override
            public void onError(int code, String message) {
                Logger.error("getFreeAps " + code + " " + message);
                callback.onFreeApsLoaded(new ArrayList<FreeAp>());
            }
        });
    }

    private void refreshLists() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                publishAccessPoints();
            }
        });
    }

    public void connectByBssid(String bssid) {
        for (AccessPoint ap : freeAccessPoints) {
            WiFiAPInfo info = qihooAps.get(ap.getBssid());
            if (ap.getBssid().equals(bssid) && info != null) {
                ap.setPassword(info.pwd);
                ap.setConnectType(AccessPoint.ConnectType.QIHOO360);
                connect(ap);
                return;
            }
        }
    }

    /** Enables the saved network, or adds one with the AP's password, and waits for the result. */
    public void connect(AccessPoint ap) {
        connectingAp = ap;
        connectPending = true;
        addedNetworkId = -1;
        handler.removeCallbacks(connectTimeout);
        int id = ap.getNetworkId();
        if (!TextUtils.isEmpty(ap.getPassword()) || id == -1) {
            if (id != -1) {
                wifiManager.removeNetwork(id);
            }
            id = wifiManager.addNetwork(buildConfig(ap));
            addedNetworkId = id;
            ap.setNetworkId(id);
        }
        if (id == -1 || !wifiManager.enableNetwork(id, true)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectFailed();
                }
            });
            return;
        }
        wifiManager.reconnect();
        lastState = WifiExt.WifiState.Connecting;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWifiConnecting();
                }
            }
        });
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
    }

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            connectFailed();
        }
    };

    private void connectFailed() {
        handler.removeCallbacks(connectTimeout);
        AccessPoint ap = connectingAp;
        if (!connectPending) {
            return;
        }
        connectPending = false;
        connectingAp = null;
        if (addedNetworkId != -1) {
            wifiManager.removeNetwork(addedNetworkId);
            ap.setNetworkId(-1);
            addedNetworkId = -1;
        }
        if (listener != null) {
            listener.onConnectFailed(ap);
        }
    }

    private static WifiConfiguration buildConfig(AccessPoint ap) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ap.getSsid() + "\"";
        String pwd = ap.getPassword() == null ? "" : ap.getPassword();
        if (ap.getSecurity() == AccessPoint.SECURITY_WEP) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            int len = pwd.length();
            boolean hex = (len == 10 || len == 26 || len == 58) && pwd.matches("[0-9A-Fa-f]*");
            config.wepKeys[0] = hex ? pwd : "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
        } else if (ap.getSecurity() == AccessPoint.SECURITY_PSK) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = pwd.matches("[0-9A-Fa-f]{64}") ? pwd : "\"" + pwd + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
