// Stand-in for an obfuscated ad/analytics SDK: events are dropped and every ad request answers "no ad".
package com.android.shell.des;

import android.app.Activity;
import android.content.Context;

import com.android.a.c;

import java.util.HashMap;

public class a {

    private static final int NO_AD = -1;

    public static void a(Context context, String event) {
    }

    public static void a(Context context, String event, HashMap<String, String> params) {
    }

    public static void a(Activity activity, int type, int width, int height, int count, c callback) {
        callback.a(NO_AD, "no ad");
    }
}
