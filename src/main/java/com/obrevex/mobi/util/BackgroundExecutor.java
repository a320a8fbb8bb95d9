/*
 * Runs submitted tasks one at a time, in submission order, on a single shared background thread.
 */
package com.obrevex.mobi.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public final class BackgroundExecutor {

    /**
     * One worker thread, so a long task delays every later one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
