/*
 * Shows details of a Wi-Fi network passed in through intent extras: name, signal percentage and
 * security text. A forget button is offered only when a saved network id comes with them. onCreate
 * inflates the layout, finds the views, tints the bars and attaches listeners, then fills the
 * views from the extras. The listener reads the networkId field at click time, so assigning it
 * after binding still works. Forgetting hands the system WifiManager to NetworkForgetter and then
 * finishes the activity, and the connect button is always hidden.
 */
package com.obrevex.mobi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.impl.NetworkForgetter;

public class WifiDetailActivity extends BaseActivity {

    private TextView ssidText,levelText,encryptText;
    private Button forgetButton,connectButton;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * -1 means the extras carried no saved network; it decides whether the forget button is shown.
     */
    private int networkId;
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detail);
        initViews();
        bindListeners();
        Intent intent = getIntent();
        String ssid = intent.getStringExtra("ssid");
        // A missing level shows as "50%"; the value is printed with a percent sign and no scaling.
        int level = intent.getIntExtra("signalLevel",50);
        String capabilities = intent.getStringExtra("security");
        networkId = intent.getIntExtra("networkId",-1);
        ssidText.setText(ssid);
        levelText.setText(level+"%");
        encryptText.setText(capabilities);

        // Example: networkId 3 shows the forget button; an absent extra gives -1, and GONE removes
        // the button from the layout.
        if(networkId!= -1){
            forgetButton.setVisibility(View.VISIBLE);
        }else {
            forgetButton.setVisibility(View.GONE);
        }
        connectButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_detail;
    }


    private void initViews(){
        // The bar tint works on the window, not on any layout view, so it can run before the
        // lookups below.
        setStatusBarColor(R.color.colorSystemBarBlue);
        encryptText = (TextView)findViewById(R.id.tv_ap_encrypt);
        levelText = (TextView)findViewById(R.id.tv_ap_level);
        ssidText= (TextView)findViewById(R.id.tv_ap_name);
        forgetButton = (Button)findViewById(R.id.btn_forget_ap);
        connectButton = (Button)findViewById(R.id.btn_connect_ap);
    }

    private void setStatusBarColor(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // translucent status bar
            mTintManager.setNavigationBarTintEnabled(true);
            // set the tint color
            mTintManager.setTintResource(color);
        }
    }

    /**
     * Sets or clears only the translucent status flag in the window attributes and writes them
     * back; does nothing below API 19.
     */
    private void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    private void  bindListeners(){
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WifiManager comes from the system Wi-Fi service via mContext; the activity
                // closes right after the call without checking an outcome.
                NetworkForgetter.forget((WifiManager)mContext.getSystemService(Context.WIFI_SERVICE),networkId);
                finish();
            }
        });

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
