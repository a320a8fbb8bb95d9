package com.obrevex.mobi.freewifi;

import com.obrevex.mobi.model.FreeAp;

import java.util.ArrayList;

/** Called on the main thread when WifiController.refreshFreeAps is answered (empty on failure). */
public interface FreeApCallback {
    void onFreeApsLoaded(ArrayList<FreeAp> wifiList);
}
