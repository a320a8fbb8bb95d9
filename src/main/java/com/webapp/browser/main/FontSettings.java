/*
 * Keeps the web font level in its own preferences file. getInstance builds a new wrapper each
 * call, so instances share state only through that file.
 */
package com.webapp.browser.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网页字体大小等级：0小 1中 2大 3超大，默认1
 */
public class FontSettings {
    public static final String PREFS_NAME = "font_settings";
    private SharedPreferences prefs;

    private FontSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static FontSettings getInstance(Context context) {
        return new FontSettings(context);
    }

    public int getFontLevel() {
        // Defaults to 1 when nothing has been saved.
        return prefs.getInt("font_level", 1);
    }

    public void setFontLevel(int level) {
        // apply updates memory at once and writes in the background, and change listeners are
        // notified.
        prefs.edit().putInt("font_level", level).apply();
    }
}
