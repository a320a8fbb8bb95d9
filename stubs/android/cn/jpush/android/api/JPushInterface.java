// Stand-in for the JPush push SDK: the app only initialises it, so nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
