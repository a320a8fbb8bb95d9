/*
 * Hosts the main tabs in a pager that swipes cannot move, and routes each intent, from launch or
 * onNewIntent, to a tab, to the browser or to a WiFi connect. An intent with an ssid selects the
 * page the adapter maps from an empty uri, waits for a fresh free-AP scan from WifiController, and
 * then hands the ssid and wifi state to that FragmentFreeWifi. Without an ssid, the uri extra is
 * mapped to a tab position, and -2 opens it in BrowserNewsActivity. At start the ad config is
 * fetched and stored in shared preferences.
 */
package com.obrevex.mobi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.google.gson.Gson;
import com.obrevex.mobi.R;
import com.obrevex.mobi.adapter.NewMainPagerAdapter;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.BaseViewPager;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.fragment.FragmentFreeWifi;
import com.obrevex.mobi.freewifi.FreeApCallback;
import com.obrevex.mobi.impl.WifiController;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.AdData;
import com.obrevex.mobi.model.FreeAp;
import com.obrevex.mobi.util.ActivityLauncher;
import com.webapp.browser.main.BrowserNewsActivity;

import java.util.ArrayList;

/**
 * 主页面：底部标签 + 不可滑动的页面。uri 选择标签或打开网页，通知栏的 ssid 转给 WiFi 页连接。
 */
public class MainActivity extends BaseActivity {

    /**
     * Intent extra keys read in route(); a non-null ssid takes priority over any uri extra.
     */
    public static final String EXTRA_WIFI_STATE = "wifiState";
    public static final String EXTRA_SSID = "ssid";

    private BaseViewPager mViewPager;
    private NewMainPagerAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = (BaseViewPager) findViewById(R.id.main_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        mAdapter = new NewMainPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        // Swiping is off, so pages change only through the tabs and through route().
        mViewPager.setScrollble(false);
        // 所有标签页常驻，我的页面在后台也能收到消息
        mViewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        tabLayout.setupWithViewPager(mViewPager);
        // This must follow setupWithViewPager, which creates the tabs; each tab then gets a custom
        // view built from the adapter's title at the same index.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(mAdapter.createTabView(mAdapter.getTitles().get(i)));
        }
        route(getIntent());
        loadAdConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent, so later reads see this one
        // and not the launch intent.
        setIntent(intent);
        route(intent);
    }

    private void route(Intent intent) {
        final String ssid = intent.getStringExtra(EXTRA_SSID);
        if (ssid != null) {
            int pos = mAdapter.getTabPosition("");
            mViewPager.setCurrentItem(pos);
            // instantiateItem followed by finishUpdate gets the fragment the pager holds at pos
            // outside a layout pass; finishUpdate ends the update that instantiateItem began. The
            // fragment and both extras are captured as finals for the callback.
            final FragmentFreeWifi wifiFragment = (FragmentFreeWifi) mAdapter.instantiateItem(mViewPager, pos);
            mAdapter.finishUpdate(mViewPager);
            final String wifiState = intent.getStringExtra(EXTRA_WIFI_STATE);
            // 先查出当前扫描结果中的免费WiFi，再像点击列表一样连接
            WifiController.getInstance(this).refreshFreeAps(new FreeApCallback() {
                @Override
                public void onFreeApsLoaded(ArrayList<FreeAp> wifiList) {
                    // The loaded list itself is not used; the scan only has to finish before the
                    // fragment connects.
                    wifiFragment.onNotificationConnect(wifiState, ssid);
                }
            });
            return;
        }
        String uri = intent.getStringExtra(ActivityLauncher.EXTRA_URI);
        int pos = mAdapter.getTabPosition(uri);
        // Example: pos 2 selects that tab, -2 means the uri is not a tab and opens it as a web
        // page, and any other negative value leaves the screen as it is.
        if (pos >= 0) {
            mViewPager.setCurrentItem(pos);
        } else if (pos == -2) {
            BrowserNewsActivity.start(this, uri);
        }
    }

    /**
     * 启动广告和信息流广告存入 APP_CONFIG，下次启动的 WelcomeActivity 和新闻列表读取。
     */
    private void loadAdConfig() {
        // Only success writes anything; on error, the ads stored by an earlier run stay in place.
        ApiClient.getAdConfig(new ResponseCallback<AdData>() {
            @Override
            public void onSuccess(AdData data) {
                Gson gson = new Gson();
                // apply writes in the background. Both ad lists are stored as Gson JSON strings,
                // and feedAdPos is stored as given.
                getSharedPreferences("APP_CONFIG", MODE_PRIVATE).edit()
                        .putString("splashAds", gson.toJson(data.getSplashAds()))
                        .putString("feedAds", gson.toJson(data.getFeedAds()))
                        .putString("feedAdPos", data.getFeedAdPos())
                        .apply();
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
