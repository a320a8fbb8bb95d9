// Stand-in for the SystemBarTint library: colours the status and navigation bars with views laid behind the translucent bars.
package com.systembar.tint;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BarTintController {

    private final View statusView;
    private final View navigationView;

    public BarTintController(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusView = addBar(decor, "status_bar_height", Gravity.TOP);
        navigationView = addBar(decor, "navigation_bar_height", Gravity.BOTTOM);
    }

    private static View addBar(ViewGroup decor, String heightName, int gravity) {
        Resources res = decor.getResources();
        int id = res.getIdentifier(heightName, "dimen", "android");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, id > 0 ? res.getDimensionPixelSize(id) : 0);
        params.gravity = gravity;
        View bar = new View(decor.getContext());
        bar.setVisibility(View.GONE);
        decor.addView(bar, params);
        return bar;
    }

    public void enableStatusTint(boolean enabled) {
        statusView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void enableNavigationTint(boolean enabled) {
        navigationView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColorRes(int colorRes) {
        int color = statusView.getResources().getColor(colorRes);
        statusView.setBackgroundColor(color);
        navigationView.setBackgroundColor(color);
    }
}
