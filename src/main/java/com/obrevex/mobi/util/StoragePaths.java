package com.obrevex.mobi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache folders under the app's external cache dir (no storage permission needed).
 */
public final class StoragePaths {

    private static File cacheRoot;

    private StoragePaths() {
    }

    public static void initDirectories(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        cacheRoot = new File(base, "news");
        cacheRoot.mkdirs();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Folder of the merged news caches, ending with "/".
     */
    public static String getMergedCacheDir() {
        return cacheRoot.getAbsolutePath() + "/";
    }
}
