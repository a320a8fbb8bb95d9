/*
 * Starts MainActivity from any context, bringing a running instance forward and passing an
 * optional uri along as an extra.
 */
package com.obrevex.mobi.util;

import android.content.Context;
import android.content.Intent;

import com.obrevex.mobi.activity.MainActivity;

/**
 * Opens the main screen, reusing a running one; an optional uri picks the tab or page.
 */
public final class ActivityLauncher {

    public static final String EXTRA_URI = "uri";

    private ActivityLauncher() {
    }

    public static void launchMainActivity(Context context) {
        launchMainActivityWithUri(context, null);
    }

    public static void launchMainActivityWithUri(Context context, String uri) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP with SINGLE_TOP closes screens
        // above an existing MainActivity and hands the intent to that instance through
        // onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (uri != null) {
            intent.putExtra(EXTRA_URI, uri);
        }
        context.startActivity(intent);
    }
}
