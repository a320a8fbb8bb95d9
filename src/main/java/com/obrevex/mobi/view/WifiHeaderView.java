/*
 * Header row for the current Wi-Fi access point, showing its signal icon, its name and a connected
 * or connecting status, plus a progress bar while connecting. setWifiStatus picks the display for
 * a WifiExt.WifiState and also sets the static WifiRefreshThread.enabled flag: off while
 * connecting and on otherwise. setSafeCheckStatus stores the result of a network check and then
 * simulates a click. The click handler opens one of three dialogs for that result when an access
 * point is connected and AccessPoint.networkStatus is 0.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.view.HorizontalProgressView;
import com.obrevex.mobi.impl.AccessPoint;
import com.obrevex.mobi.impl.NetworkForgetter;
import com.obrevex.mobi.impl.WifiController;
import com.obrevex.mobi.impl.WifiExt;
import com.obrevex.mobi.util.ActivityLauncher;
import com.obrevex.mobi.wifi.WifiRefreshThread;

public class WifiHeaderView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    WifiManager wifiManager;
    private ImageView iconView;
    private TextView nameText;
    private TextView statusText;
    private HorizontalProgressView progressView;
    private View dividerLine;
    /**
     * Starts as CHECKING, which matches none of the dialog branches, so clicks do nothing until
     * setSafeCheckStatus stores a result.
     */
    private WifiExt.SafeState safeState = WifiExt.SafeState.CHECKING;
    private WifiMsgDialog accessDialog;
    private WifiSignDialog loginDialog;
    private WifiUpnetDialog noInternetDialog;

    public WifiHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The WifiManager is kept so the no-internet dialog can forget a network.
        wifiManager = WifiController.getInstance(context).getWifiManager();
        LayoutInflater.from(context).inflate(R.layout.view_wifiheader, this);
        this.context = context;
        iconView = (ImageView) findViewById(R.id.ap_icon);
        nameText = (TextView) findViewById(R.id.ap_name);
        statusText = (TextView) findViewById(R.id.ap_connecting_status);
        progressView = (HorizontalProgressView) findViewById(R.id.wifi_connect_progress);
        dividerLine = findViewById(R.id.horizontal_line);
        setOnClickListener(this);
    }

    public void setWifiStatus(WifiExt.WifiState state) {
        if (state == WifiExt.WifiState.Connected) {
            showConnectedStatus();
        } else if (state == WifiExt.WifiState.Disconnected) {
            hideStatus();
        } else if (state == WifiExt.WifiState.Connecting) {
            showConnectingStatus();
        }
    }

    /**
     * Codes 0, 1 and 2 map to ACCESS, NOINTERNET and NEEDLOGIN. Any other code keeps the previous
     * state, yet the click below still runs and can show that state's dialog again.
     */
    public void setSafeCheckStatus(int status) {
        if (status == 1) {
            safeState = WifiExt.SafeState.NOINTERNET;
        } else if (status == 2) {
            safeState = WifiExt.SafeState.NEEDLOGIN;
        } else if (status == 0) {
            safeState = WifiExt.SafeState.ACCESS;
        }
        // performClick routes through onClick, so the dialog appears at once when the conditions
        // there hold.
        performClick();
    }

    private void showConnectedStatus() {
        WifiController c = WifiController.getInstance(context.getApplicationContext());
        AccessPoint cur = c.getConnectedAccessPoint();
        // With no connected access point nothing is updated, not even the refresh flag, so the
        // previous display stays.
        if (cur != null) {
            iconView.setImageLevel(cur.getSignalLevel());
            nameText.setText(cur.getSsid());
            statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
            statusText.setText(context.getText(R.string.wifi_connected));
            Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_connected);
            // setCompoundDrawables needs explicit bounds, here the drawable's minimum size; with
            // empty bounds the icon would draw nothing.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            statusText.setCompoundDrawables(d, null, null, null);
            statusText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_wifi_connected_status));
            progressView.setVisibility(GONE);
            WifiRefreshThread.enabled = true;
        }
    }

    private void showConnectingStatus() {
        WifiController c = WifiController.getInstance(context.getApplicationContext());
        AccessPoint cur = c.getConnectingAccessPoint();
        if (cur != null) {
            iconView.setImageLevel(cur.getSignalLevel());
            nameText.setText(cur.getSsid());
            statusText.setTextColor(ContextCompat.getColor(context, R.color.red_e92));
            statusText.setText(context.getText(R.string.wifi_connecting));
            statusText.setCompoundDrawables(null, null, null, null);
            statusText.setBackgroundDrawable(null);
            progressView.setVisibility(VISIBLE);
            // Refreshing is paused while a connection is in progress and resumed by the connected
            // and disconnected paths.
            WifiRefreshThread.enabled = false;
        }
    }

    /**
     * Only re-enables refreshing; the icon, name and status text keep what was last shown.
     */
    private void hideStatus() {
        WifiRefreshThread.enabled = true;
    }

    @Override
    public void onClick(View v) {
        WifiController c = WifiController.getInstance(context.getApplicationContext());
        final AccessPoint cur = c.getConnectedAccessPoint();
        if (cur != null && AccessPoint.networkStatus == 0) {
            showSafeDialog(cur);
        }
    }

    private void showSafeDialog(final AccessPoint point) {
        if (safeState == WifiExt.SafeState.ACCESS) {
            // The access dialog is created once and reused, and shown only if it is not already
            // visible; the login and no-internet dialogs are created anew on every call.
            if (accessDialog == null) {
                accessDialog = new WifiMsgDialog(context, R.style.MyDialog);
                accessDialog.setOkListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        accessDialog.dismiss();
                        // Opens the URL from getInternetUrl, which falls back to a fixed URI when
                        // none is stored.
                        ActivityLauncher.launchMainActivityWithUri(context, getInternetUrl());
                    }
                });
            }
            if (!accessDialog.isShowing()) {
                accessDialog.show();
            }
        } else if (safeState == WifiExt.SafeState.NEEDLOGIN) {
            loginDialog = new WifiSignDialog(context, R.style.MyDialog);
            loginDialog.setOkListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loginDialog.dismiss();
                    ActivityLauncher.launchMainActivityWithUri(context, "topnews://top");
                }
            });
            loginDialog.show();
        } else if (safeState == WifiExt.SafeState.NOINTERNET) {
            noInternetDialog = new WifiUpnetDialog(context, R.style.MyDialog);
            noInternetDialog.setUpdateListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    noInternetDialog.dismiss();
                    // Forgets the network by the id of the access point captured when the dialog
                    // was built.
                    NetworkForgetter.forget(wifiManager, point.getNetworkId());
                }
            });
            noInternetDialog.show();
        }
    }

    private String getInternetUrl() {
        // Reads wifi_start_url from the wifipage_data preferences; a missing or empty value falls
        // back to the same URI the login dialog opens.
        String url = context.getSharedPreferences("wifipage_data", Context.MODE_PRIVATE).getString("wifi_start_url", "");
        if (TextUtils.isEmpty(url)) {
            url = "topnews://top";
        }
        return url;
    }
}
