package com.obrevex.mobi.manager;

import android.app.Activity;

import com.obrevex.mobi.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Size and clearing of the app caches (cache dirs and the news cache dir).
 */
public class CacheManager {

    /**
     * Human-readable size, "" when there is nothing cached.
     */
    public static String getCacheSize(Activity activity) {
        long size = 0;
        for (File dir : cacheDirs(activity)) {
            size += sizeOf(dir);
        }
        if (size <= 0) {
            return "";
        }
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Deletes what the cache dirs hold; the dirs themselves stay.
     */
    public static boolean clearCache(Activity activity) {
        boolean ok = true;
        for (File dir : cacheDirs(activity)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child);
                }
            }
        }
        // The news dir may sit inside a cleared dir; NewsDataUtils writes into it.
        new File(StoragePaths.getMergedCacheDir()).mkdirs();
        return ok;
    }

    // Roots that are not inside one another, so nothing is counted twice.
    private static List<File> cacheDirs(Activity activity) {
        File[] candidates = {activity.getCacheDir(), activity.getExternalCacheDir(),
                new File(StoragePaths.getMergedCacheDir())};
        List<File> roots = new ArrayList<File>();
        for (File candidate : candidates) {
            if (candidate == null) {
                continue;
            }
            boolean nested = false;
            for (File other : candidates) {
                if (other != null && other != candidate
                        && candidate.getAbsolutePath().startsWith(other.getAbsolutePath() + File.separator)) {
                    nested = true;
                }
            }
            if (!nested) {
                roots.add(candidate);
            }
        }
        return roots;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
