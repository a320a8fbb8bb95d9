package com.obrevex.mobi.impl;

import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.util.BackgroundExecutor;
import com.obrevex.mobi.util.MainThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the safe check of the connected network: a GET of the server's generate_204 page without
 * following redirects tells open internet, a login portal and no internet apart.
 */
public class WifiConnectManager {
    public static final int STATUS_ACCESS = 0;
    public static final int STATUS_NO_INTERNET = 1;
    public static final int STATUS_NEED_LOGIN = 2;

    private static WifiConnectManager instance;
    private ConnectListener listener;
    /** Bumped by each start and stop, so only the latest check reports. */
    private volatile int checkId;

    public static synchronized WifiConnectManager getInstance() {
        if (instance == null) {
            instance = new WifiConnectManager();
        }
        return instance;
    }

    public void setConnectListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void startSafeCheck(AccessPoint ap) {
        if (ap == null) {
            return;
        }
        final int id = ++checkId;
        final String url = ApiClient.getBaseUrl() + "generate_204";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int status = check(url);
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (id == checkId && listener != null) {
                            listener.onSafeCheckStatus(status);
                        }
                    }
                });
            }
        });
    }

    static int check(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code == 204) {
                return STATUS_ACCESS;
            }
            if (code >= 300 && code < 400) {
                return STATUS_NEED_LOGIN;
            }
            if (code == 200) {
                InputStream in = conn.getInputStream();
                boolean hasBody = in.read() != -1;
                in.close();
                return hasBody ? STATUS_NEED_LOGIN : STATUS_ACCESS;
            }
            return STATUS_NO_INTERNET;
        } catch (IOException e) {
            return STATUS_NO_INTERNET;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void stopSafeCheck() {
        checkId++;
    }

    public void release() {
        stopSafeCheck();
        listener = null;
    }

    public interface ConnectListener {
        void onSafeCheckStatus(int status);
    }
}
