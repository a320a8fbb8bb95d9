/*
 * Image view used as a spinning indicator. It starts hidden; startRotation shows it and spins it
 * endlessly around its center, and stopRotation ends the spin and hides it again.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class RotateImageView extends AppCompatImageView {
    RotateAnimation rotateAnimation;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void initAnimation() {
        setVisibility(INVISIBLE);
        // Pivot values of 0.5 relative to self put the rotation center in the middle of the view
        // at any size.
        rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One full 0 to 360 degree turn takes 1000 ms at constant speed because of the linear
        // interpolator, and it repeats without end.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void startRotation() {
        // Clearing first discards any running rotation, so each call starts from 0 degrees.
        clearAnimation();
        setVisibility(VISIBLE);
        startAnimation(rotateAnimation);
    }

    public void stopRotation() {
        clearAnimation();
        setVisibility(INVISIBLE);
    }
}
