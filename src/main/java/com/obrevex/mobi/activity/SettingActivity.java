/*
 * Shows the settings list: cache size with a clear action, phone binding, password change, update
 * check, version and contact rows, and a logout button. onCreate makes this activity the click
 * listener for the rows and shows the cache size. onResume re-reads the session through
 * refreshBindState, which also sets userManager before any click can use it. onClick routes each
 * row by view id, and logout runs refreshBindState again so the rows and the logout color match
 * the new session. Quick taps on the version and contact rows are counted to reveal the release
 * channel or to set the useStetho preference.
 */
package com.obrevex.mobi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.manager.CacheManager;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.manager.UpdateManager;
import com.obrevex.mobi.view.MineItemView;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    /**
     * 缓存
     */
    @Bind(R.id.item_cache)
    MineItemView mMivCache;
    /**
     * 绑定手机号
     */
    @Bind(R.id.item_bind)
    MineItemView mMivBind;
    /**
     * 修改登录密码
     */
    @Bind(R.id.item_password)
    MineItemView mMivPassword;
    /**
     * 检查更新
     */
    @Bind(R.id.item_update)
    MineItemView mMivUpdate;
    /**
     * 版本号
     */
    @Bind(R.id.item_version)
    MineItemView mMivVersion;
    /**
     * 联系我们
     */
    @Bind(R.id.item_contact)
    MineItemView mMivContact;
    /**
     * channel
     */
    @Bind(R.id.tv_channel)
    TextView tvChannel;
    /**
     * 退出按钮布局
     */
    @Bind(R.id.layout_logout)
    View layoutLogout;
    /**
     * 退出按钮
     */
    @Bind(R.id.tv_logout)
    TextView tvLogout;

    /**
     * True only when the last cache-size read gave a non-empty string; clearing is skipped while
     * this is false.
     */
    boolean hasCache;

    /**
     * Assigned in refreshBindState, which runs from onResume, so it is set before onClick uses it
     * for the bind, password and logout rows.
     */
    private SessionManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are used right after super.onCreate, so they must already be set by
        // then.
        mMivBind.setOnClickListener(this);
        mMivCache.setOnClickListener(this);
        mMivUpdate.setOnClickListener(this);
        mMivVersion.setOnClickListener(this);
        mMivContact.setOnClickListener(this);
        mMivPassword.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);

        showCacheSize();
        mMivVersion.setStateText("");
    }

    /**
     * Keeps the first three characters and those at indexes 7 to 10 and hides the middle four, so
     * 13812345678 becomes 138****5678. It assumes an accepted number has at least 11 characters;
     * anything not accepted becomes unknown.
     */
    private String maskPhone(String phone) {
        if (AppUtils.isMobileNumber(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return "unknown";
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBindState();
    }

    private void refreshBindState() {
        userManager = SessionManager.getInstance();
        // The login state is read once here and is used for the logout text color below.
        boolean logged = userManager.isLoggedIn();
        if (!userManager.isLoggedIn()) {
            mMivBind.setVisibility(View.GONE);
            mMivPassword.setVisibility(View.GONE);
        } else {
            // Platform 0 hides the bind row. Any other platform shows the masked phone when one is
            // stored and leaves the row unchanged otherwise.
            if (SessionManager.getInstance().getPlatform() == 0) {
                mMivBind.setVisibility(View.GONE);
            } else {
                String phone = userManager.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    mMivBind.setText("修改绑定手机");
                    mMivBind.setStateText(maskPhone(phone));
                }
            }
        }

        // The logout label color follows the login state captured at the start of this method.
        tvLogout.setTextColor(logged ? getResources().getColor(R.color.logout_logged_in)
                : getResources().getColor(R.color.logout_logged_out));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_cache:
                // Clears only when a size was shown and clearCache returns true. On success the
                // size text is blanked, and further taps do nothing until showCacheSize runs
                // again.
                if (hasCache && CacheManager.clearCache(mActivity)) {
                    hasCache = false;
                    mMivCache.setStateText("");
                }
                break;
            case R.id.item_bind:
                userManager.showBind(mContext);
                break;
            case R.id.item_password:
                userManager.changePassword(mContext);
                break;
            case R.id.item_update:
                UpdateManager.checkUpdate(mContext, false);
                break;
            case R.id.item_version:
                // A tap starts a new burst when it is the first tap or comes 1000 ms or more after
                // the burst began. Taps at 0, 300 and 600 ms give count 3 within 1000 ms and show
                // the channel. If the third tap comes at 1100 ms, the count resets to 1. Later
                // taps in the same burst go past 3 and show nothing new.
                if (++versionTapCount == 1 || System.currentTimeMillis() - versionTapStart >= 1000) {
                    versionTapCount = 1;
                    versionTapStart = System.currentTimeMillis();
                }
                if (versionTapCount == 3
                        && System.currentTimeMillis() - versionTapStart < 1000) {
                    String channel = AppUtils.getChannelName(mContext);
                    tvChannel.setText("release channel: " + channel
                            + "\nhttp://api.example:8106/app/wifi/");
                }
                break;
            case R.id.item_contact:
                if (++contactTapCount == 1 || System.currentTimeMillis() - contactTapStart >= 1000) {
                    contactTapCount = 1;
                    contactTapStart = System.currentTimeMillis();
                }
                // The same counting with seven taps: seven taps within one second of the first
                // store useStetho as true in the APP_CONFIG preferences.
                if (contactTapCount == 7
                        && System.currentTimeMillis() - contactTapStart < 1000) {
                    getSharedPreferences("APP_CONFIG", MODE_PRIVATE)
                            .edit().putBoolean("useStetho", true).apply();
                    AppUtils.showToast(this, "");
                }
                break;
            case R.id.layout_logout:
                // logout is followed by refreshBindState so row visibility and the logout color
                // follow the new session.
                userManager.logout();
                refreshBindState();
                break;
        }
    }

    /**
     * Tap counters and the time of the first tap in the current burst, one pair for the version
     * row and one for the contact row.
     */
    int versionTapCount = 0, contactTapCount = 0;
    long versionTapStart, contactTapStart;

    private void showCacheSize() {
        String cacheSize = CacheManager.getCacheSize(mActivity);
        // A null or empty size counts as no cache. In that case the row shows no size text and the
        // log reports 0.
        hasCache = cacheSize != null && !"".equals(cacheSize);
        mMivCache.setStateText(hasCache ? cacheSize : "");
        Logger.info("cache: " + (!hasCache ? "0" : cacheSize));
    }

}
