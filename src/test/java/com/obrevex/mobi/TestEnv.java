package com.obrevex.mobi;

import android.os.Looper;

import com.obrevex.mobi.server.AppServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: the server replacement, and waiting for answers that come back through the
 * main looper from OkHttp's threads.
 */
public final class TestEnv {

    private TestEnv() {
    }

    /** Starts the server replacement and points the app's APP_CONFIG settings at it. */
    public static AppServer startServer() {
        AppServer server = AppServer.start();
        server.applyTo(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for the given time, letting background answers arrive. */
    public static void settle(long millis) {
        try {
            for (long t = 0; t < millis; t += 20) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
