package com.obrevex.mobi.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obrevex.mobi.util.ActivityLauncher;
import com.obrevex.mobi.util.Logger;

/**
 * Routes requests from web pages to native screens.
 */
public class ActivityManager {

    public ActivityManager() {
    }

    /**
     * Opens the "uri" of a {"uri": "..."} request on the main screen; anything else is ignored.
     */
    public static void jump(Activity activity, String json) {
        String uri;
        try {
            JSONObject obj = JSON.parseObject(json);
            uri = obj == null ? null : obj.getString("uri");
        } catch (JSONException e) {
            Logger.error("jump bad json " + json);
            return;
        }
        if (!TextUtils.isEmpty(uri)) {
            ActivityLauncher.launchMainActivityWithUri(activity, uri);
        }
    }
}
