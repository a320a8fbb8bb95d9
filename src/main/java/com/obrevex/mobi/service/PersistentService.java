/*
 * Started service with no work of its own: start ignores the IllegalStateException of a refused
 * start, and binding is refused.
 */
package com.obrevex.mobi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻服务：被系统结束后会重新启动，让进程保持存活。
 */
public class PersistentService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, PersistentService.class));
        } catch (IllegalStateException e) {
            // Android 8.0 起后台进程不能启动服务
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after a kill, calling this again with
        // a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
