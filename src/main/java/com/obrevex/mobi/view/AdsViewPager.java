/*
 * A looping ad pager that can be locked against swiping and that reports taps on the current page.
 * onTouchEvent and onInterceptTouchEvent both check canScroll, which setCanScroll sets; while it
 * is false, neither method hands the event to LoopViewPager. A tap is told apart from a swipe by
 * comparing the x positions of the down and up events.
 */
package com.obrevex.mobi.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obrevex.mobi.view.base.LoopViewPager;

import java.lang.reflect.Field;

public class AdsViewPager extends LoopViewPager {

    private boolean canScroll = true;

    /**
     * The x of the last ACTION_DOWN in view pixels. It is compared on ACTION_UP and then reset to
     * 0.
     */
    private float downX = 0;
    private float upX = 0;


    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private OnItemClickListener onItemClickListener;

    public AdsViewPager(Context context) {
        this(context, null);
    }

    public AdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean ret = false;

        if (canScroll) {
            if (onItemClickListener != null) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = ev.getX();
                        // Less than 5 pixels of horizontal travel counts as a tap. A down at 100
                        // and an up at 103 differ by 3, so the listener fires with the current
                        // item; an up at 110 does not fire it. Vertical travel is never checked.
                        if (Math.abs(downX - upX) < 5) {
                            onItemClickListener.onItemClick(getCurrentItem());
                        }
                        downX = 0;
                        upX = 0;
                        break;
                }
            }
            // Runs after tap detection, so a tap still reaches the pager's own touch handling.
            ret = super.onTouchEvent(ev);
        }

        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
         return canScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Sets ViewPager's private mFirstLayout flag to false on each attach, so the pager
            // does not treat its next layout as its first. If the field lookup fails, the stack
            // trace is printed and attaching carries on.
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getContext() must be an Activity, or the cast throws.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Only detach the pager once the hosting activity is finishing.
        if (((Activity) getContext()).isFinishing())
            super.onDetachedFromWindow();
    }
}
