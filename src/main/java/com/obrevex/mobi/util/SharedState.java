package com.obrevex.mobi.util;

import android.graphics.Bitmap;

/**
 * Payload handed to the share board and browser: link, title, text and image.
 */
public final class SharedState {

    public static String userToken;
    public static String shareUrl;
    public static String shareTitle;
    public static String shareText;
    public static Bitmap shareBitmap;

    private SharedState() {
    }
}
