/*
 * Runs the process-wide setup as Tinker's application delegate. When the base context is attached
 * it installs MultiDex and Bugly's Tinker hook. In onCreate it first publishes itself and the
 * application context through static getters, then starts crash reporting, downloads, sharing,
 * analytics, push, video and background services. Other code reaches the shared state through
 * getInstance, getContext and getActivityManager, and all three return null until onCreate has
 * run. Terminate and low-memory calls are passed on to the video library.
 */
package com.obrevex.mobi;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.stetho.Stetho;
import com.qihoo.video.application.QihuVideoApplication;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.obrevex.mobi.analytics.Analytics;
import com.obrevex.mobi.downloadprovider.impl.DownloadManagerImpl;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.StoragePaths;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.manager.ActivityManager;
import com.obrevex.mobi.service.FreeWifiNotifyService;
import com.obrevex.mobi.service.PersistentService;

public class JWApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "WebApplication:";

    private static JWApplicationLike instance;

    private static Context context;

    private static final String PLATFORM_APPID = "1";

    private ActivityManager mActivityManager;

    public static JWApplicationLike getInstance() {
        return instance;
    }

    public JWApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded by the initializers that run later.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance and context are set before any initializer runs, so code started
        // below can already call getInstance and getContext.
        instance = this;
        context = getApplication().getApplicationContext();

        mActivityManager = new ActivityManager();

        Logger.setEnabled(false);

        // The same channel name tags Bugly crash reports here and the analytics session at the
        // Analytics.init call below.
        String channelName = AppUtils.getChannelName(context);
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true);
        Bugly.setAppChannel(context, channelName);

        initDownloadProvider();

        ShareSDK.initSDK(context);

        Analytics.init(context, false, AppUtils.getChannelName(context));
        StoragePaths.initDirectories(context);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplication());
        QihuVideoApplication.getInstance().initiateApplication(getApplication());
        FreeWifiNotifyService.start(context);

        PersistentService.start(context);
        // LeakCanary runs its heap analysis in a separate process. This block is skipped in that
        // process, so leak watching, the activity task view and Stetho are set up only in the
        // normal app process.
        if (!LeakCanary.isInAnalyzerProcess(getApplication())) {
            LeakCanary.install(getApplication());
            cc.rome753.activitytaskview.ActivityTask
                    .init(getApplication(), false); //initialize
            // Stetho is opt-in: it starts only when the private APP_CONFIG preference useStetho is
            // true, and a missing key reads as false.
            final SharedPreferences config = context.getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE);
            if (config.getBoolean("useStetho", false))
                Stetho.initializeWithDefaults(context);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.info(TAG, "onTerminate");
        QihuVideoApplication.getInstance().onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // The video library's low-memory work runs on a new thread, so this callback returns
            // without waiting for it. Any exception thrown while creating or starting the thread
            // is caught and ignored.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    QihuVideoApplication.getInstance().onLowMemory();
                }
            }).start();
        } catch (Exception e) {
        }
    }

    private void initDownloadProvider() {
        DownloadManagerImpl.init(context);
    }

    public ActivityManager getActivityManager() {
        return mActivityManager;
    }
}
