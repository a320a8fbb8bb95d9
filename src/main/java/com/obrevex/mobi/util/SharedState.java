package com.obrevex.mobi.util;

import android.graphics.Bitmap;

/**
 * Payload handed to the share board and browser: channelName is the link, channelId the title,
 * deviceImei the text and cachedBitmap the image.
 */
public final class SharedState {

    public static String userToken;
    public static String channelName;
    public static String channelId;
    public static String deviceImei;
    public static Bitmap cachedBitmap;

    private SharedState() {
    }
}
