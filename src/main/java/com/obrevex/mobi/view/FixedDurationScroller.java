/*
 * Scroller that ignores any requested duration and animates every scroll over its own duration
 * field, 1000 ms unless setDuration changes it.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private int duration = 1000;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Applies only to scrolls started after the call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
