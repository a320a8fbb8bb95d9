/*
 * Wraps Umeng's MobclickAgent in static calls. init configures it with the app key and a channel,
 * and JWApplicationLike calls it in onCreate. After that, activity and page calls go straight to
 * Umeng, and both event methods also pass each event to a.a.
 */
package com.obrevex.mobi.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.obrevex.mobi.util.Logger;

import java.util.HashMap;

public class Analytics {

    public static final void init(Context context, boolean logEnabled, String channelId) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, "YOUR_UMENG_APP_KEY", channelId, MobclickAgent.EScenarioType.E_UM_NORMAL));
        MobclickAgent.setDebugMode(logEnabled);
        // Automatic activity duration tracking is off, so screens report themselves through
        // onPageStart and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static final void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static final void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static final void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static final void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 只记录次数
     *
     * @param context
     * @param event
     */
    public static final void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
        com.android.shell.des.a.a(context, event);
    }

    /**
     * 记录事件的属性和次数
     *
     * @param context
     * @param event
     * @param key
     * @param value
     */
    public static final void onEventWithParam(Context context, String event, String key, String value) {
        // A single-entry map. "" + key turns a null key into the string "null". a.a gets a
        // separate copy, so changes made there cannot alter the map that Umeng receives.
        final HashMap<String, String> map = new HashMap<String, String>(1);
        map.put("" + key, value);
        com.android.shell.des.a.a(context, event, new HashMap<String, String>(map));
        MobclickAgent.onEvent(context, event, map);
        Logger.info("umeng " + event + " " + key + " " + value);
    }
}
