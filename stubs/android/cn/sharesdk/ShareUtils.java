// Stand-in for the app's ShareSDK helper (sign-in/share service): accounts are local, kept in SharedPreferences.
package cn.sharesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Platforms by index: 0 QQ, 1 微信, 2 微博.
 */
public class ShareUtils {

    public static final int PLATFORM_COUNT = 3;
    private static final String[] NAMES = {"QQ", "微信", "微博"};
    private static final String[] KEYS = {"qq", "wechat", "weibo"};
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private static SharedPreferences prefs() {
        return ShareSDK.getContext().getSharedPreferences("sharesdk_accounts", Context.MODE_PRIVATE);
    }

    public static String getName(int index) {
        return NAMES[index];
    }

    public static boolean isBind(int index) {
        return prefs().contains("uid_" + index);
    }

    public static String getUserName(int index) {
        return prefs().getString("name_" + index, null);
    }

    public static String getUserId(int index) {
        return prefs().getString("uid_" + index, null);
    }

    public static void unBind(int index) {
        prefs().edit().remove("uid_" + index).remove("name_" + index).apply();
    }

    public static void unBindAll() {
        prefs().edit().clear().apply();
    }

    /**
     * Authorising completes with a local account for the platform.
     */
    public static void auth(final int index, PlatformActionListener listener) {
        // Nothing goes to the platform: a fixed local account is stored and reported as
        // authorised, unlike ShareSDK, which logs the user in through the platform.
        String uid = KEYS[index] + "_local_user";
        String name = NAMES[index] + "用户";
        prefs().edit().putString("uid_" + index, uid).putString("name_" + index, name).apply();
        HashMap<String, Object> res = new HashMap<>();
        res.put("userId", uid);
        res.put("nickname", name);
        complete(index, ACTION_AUTHORIZING, res, listener);
    }

    public static void share(int index, String url, String title, String text, Bitmap image,
                             PlatformActionListener listener) {
        // Nothing is posted, and the text and image are ignored, whereas a ShareSDK share sends
        // the content to the platform.
        HashMap<String, Object> res = new HashMap<>();
        res.put("url", url);
        res.put("title", title);
        complete(index, ACTION_SHARE, res, listener);
    }

    private static void complete(final int index, final int action, final HashMap<String, Object> res,
                                 final PlatformActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(new Platform(NAMES[index]), action, res);
                }
            }
        });
    }
}
