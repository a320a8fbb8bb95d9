/*
 * Shows one saved Wi-Fi access point whose SSID, BSSID, signal level and network id arrive as
 * intent extras, and lets the user forget it. onCreate reads the extras, looks up the views, tints
 * the system bars and then attaches click listeners, so the buttons must be found before
 * bindListeners runs. Forgetting goes through a WifiInspector that is created on first use. It
 * then shows a toast with the outcome and closes the screen.
 */
package com.obrevex.mobi.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.obrevex.mobi.R;
import com.obrevex.mobi.wifi.WifiInspector;

public class WiFiSetupLayoutActivity extends AppCompatActivity {
    private String ssid = "";
    private String bssid = "";
    private int signalLevel = 0;
    private int networkId = 0;
    private String title = "";
    TextView apNameText,apLevelText;
    Button forgetButton,connectButton;
    private WifiInspector wifiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detail);
        Intent data = getIntent();
        // The "SSID" extra replaces the empty default and can be null when the extra is absent;
        // setText(null) then shows empty text.
        ssid = data.getStringExtra("SSID");
        bssid = data.getStringExtra("BSSID");
        // Both numeric extras default to 0 when absent, so a missing "NETID" makes the forget
        // button act on network id 0.
        signalLevel = data.getIntExtra("LEVEL", 0);
        networkId = data.getIntExtra("NETID",0);
        initViews();
        setStatusBarColor(R.color.colorSystemBarBlue);

        bindListeners();
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated activity_wifi_detail
     * layout; only the name text is filled here.
     */
    public void initViews() {
        apNameText = (TextView)findViewById(R.id.tv_ap_name);
        apNameText.setText(ssid);
        apLevelText = (TextView) findViewById(R.id.tv_ap_level);
        forgetButton = (Button)findViewById(R.id.btn_forget_ap);
        connectButton = (Button)findViewById(R.id.btn_connect_ap);
    }
    /**
     * Tints the system bars with the given color
     *
     * @param color The target color which is in the resource
     */
    private void setStatusBarColor(@ColorRes int color) {
        // Only works in API 19( kitKat ) or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is made translucent first, then the tint manager paints the status
            // and navigation bar areas with the resource color; below API 19 the bars are left
            // untouched.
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
     * Make the status bar translucent
     *
     * @param on If it is translucent or not
     */
    private void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // On ORs the flag bit in; off clears only that bit with AND NOT, leaving the other
            // window flags as they were. The change takes effect only through setAttributes.
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    public void bindListeners() {
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is built on the first click and reused for later clicks.
                if (wifiHelper == null){
                    wifiHelper = new WifiInspector(WiFiSetupLayoutActivity.this);
                }
                if(wifiHelper.removeNetwork(networkId))
                    Toast.makeText(WiFiSetupLayoutActivity.this,"忘记成功",Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(WiFiSetupLayoutActivity.this,"忘记失败",Toast.LENGTH_SHORT).show();
                }
                // The screen closes whether removal succeeded or failed.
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
