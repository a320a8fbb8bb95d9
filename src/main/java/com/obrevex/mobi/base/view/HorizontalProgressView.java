/*
 * Draws one accent-coloured bar that slides across the view, working out its position each frame
 * from the wall-clock time since construction and asking for the next frame only while the view is
 * visible.
 */
package com.obrevex.mobi.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obrevex.mobi.R;

/**
 * Indeterminate horizontal progress: a bar sliding left to right while shown.
 */
public class HorizontalProgressView extends View {

    /**
     * Milliseconds one sweep of the bar takes from off the left edge to off the right edge.
     */
    private static final long PERIOD = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long start;

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        start = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float fraction = ((System.currentTimeMillis() - start) % PERIOD) / (float) PERIOD;
        float barWidth = width / 3f;
        // The bar travels the view width plus its own width so it enters and leaves fully; with
        // width 300 the bar is 100 wide, and at 600 ms fraction 0.5 gives left = 0.5 * 400 - 100 =
        // 100.
        float left = fraction * (width + barWidth) - barWidth;
        canvas.drawRect(left, 0, left + barWidth, getHeight(), paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
