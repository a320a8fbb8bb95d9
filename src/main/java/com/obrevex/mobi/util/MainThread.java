package com.obrevex.mobi.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper; every post goes through it.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static Handler getMainHandler() {
        return HANDLER;
    }

    /**
     * Runs at once when already on the main thread, else posts.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
