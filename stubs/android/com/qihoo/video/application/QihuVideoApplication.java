// Stand-in for the Qihoo video app's application object: the video SDK is not embedded, so its hooks do nothing.
package com.qihoo.video.application;

import android.app.Application;

public class QihuVideoApplication {

    private static final QihuVideoApplication INSTANCE = new QihuVideoApplication();

    public static QihuVideoApplication getInstance() {
        return INSTANCE;
    }

    public void initiateApplication(Application application) {
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }
}
