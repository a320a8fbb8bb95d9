/*
 * Classifies the current launch as first install, upgrade or normal by comparing the installed
 * version code with the value kept under lastVersion in the AppVersion preferences. The check runs
 * once per instance, from the constructor, and stores the new code, so a second instance created
 * later in the same run reports normal. isFirstLaunch and isUpgrade only read the state fixed at
 * construction.
 */
package com.obrevex.mobi.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obrevex.mobi.JWApplicationLike;

/**
 * 应用版本检查类
 */
public class VersionChecker {
    private SharedPreferences prefs;

    private int versionState = Version_Normal;
    public static final int Version_FirstInstall = 1;
    public static final int Version_Upgraded = 2;
    public static final int Version_Normal = 3;

    // 是否执行过了，防止重复执行
    private boolean checked = false;

    public VersionChecker() {
        prefs = JWApplicationLike.getContext().getSharedPreferences("AppVersion", Context.MODE_PRIVATE);
        checkVersion();
    }

    public final boolean isFirstLaunch() {
        return versionState == Version_FirstInstall;
    }

    public final boolean isUpgrade() {
        return versionState == Version_Upgraded;
    }

    /**
     * 检查应用版本
     */
    private void checkVersion() {
        if (!checked) {
            checked = true;
            // -1 means nothing is stored yet. Example: stored 5 and installed 7 gives
            // Version_Upgraded and stores 7; the next instance sees 7 against 7 and gives
            // Version_Normal. An installed code equal to or lower than the stored one also gives
            // Version_Normal and leaves the stored value unchanged.
            int storedVersion = prefs.getInt("lastVersion", -1);
            if (storedVersion == -1) {
                // 首次安装
                versionState = Version_FirstInstall;
                // commit() writes synchronously, so the new value is on disk before the
                // constructor returns.
                prefs.edit().putInt("lastVersion", getAppVersionCode()).commit();

            } else {
                int currentVersion = getAppVersionCode();
                if (currentVersion > storedVersion) {
                    // 正常升级
                    versionState = Version_Upgraded;
                    prefs.edit().putInt("lastVersion", currentVersion).commit();

                } else {
                    // 已经是最新版本
                    versionState = Version_Normal;
                }
            }
        }
    }

    /**
     * Returns 0 if the package lookup throws for any reason.
     */
    public static int getAppVersionCode() {
        int appVersion = 0;
        try {
            JWApplicationLike application = JWApplicationLike.getInstance();
            Application context = application.getApplication();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo sysInfo = packageManager.getPackageInfo(packageName, 0);
            appVersion = sysInfo.versionCode;

        } catch (Exception e) {
        }

        return appVersion;
    }

}
