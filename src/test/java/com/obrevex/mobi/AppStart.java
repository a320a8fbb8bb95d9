package com.obrevex.mobi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.WelcomeActivity;
import com.obrevex.mobi.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: the host's part only. Starts the server replacement, points the app's
 * settings at it, launches WelcomeActivity (JWApplication has run first), goes on to the main
 * screen and saves a picture of it as target/main-screen.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = TestEnv.startServer();
        try {
            Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
            ViewPager guide = (ViewPager) welcome.findViewById(R.id.view_pager);
            if (guide != null && guide.isShown()) {
                // First launch: the guide shows; its last page's button opens the main screen.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < guide.getChildCount(); i++) {
                    View start = guide.getChildAt(i).findViewById(R.id.btn_start);
                    if (start.getVisibility() == View.VISIBLE) {
                        start.performClick();
                    }
                }
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            }
            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TestEnv.settle(2000);
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } finally {
            server.stop();
        }
    }
}
