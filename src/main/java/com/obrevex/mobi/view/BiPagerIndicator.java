/*
 * A two-label tab strip kept in step with a ViewPager in both directions. Tapping a label restyles
 * both labels and moves the pager to page 0 or 1. setViewPager registers this view as a
 * page-change listener, so a swipe restyles the labels through onPageSelected. The label texts
 * come from the biFirstLabel and biSecondLabel XML attributes, and the listener is removed when
 * the view detaches.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevex.mobi.R;

public class BiPagerIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;

    TextView firstText;
    TextView secondText;

    public BiPagerIndicator(Context context) {
        this(context, null);
    }

    public BiPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // inflate attaches indicator_bi_pager to this frame, so text0 and text1 can be found right
        // after it.
        inflate(context, R.layout.indicator_bi_pager, this);
        firstText = (TextView) findViewById(R.id.text0);
        secondText = (TextView) findViewById(R.id.text1);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BiPagerIndicator);
        String firstLabel = typedArray.getString(R.styleable.BiPagerIndicator_biFirstLabel);
        String secondLabel = typedArray.getString(R.styleable.BiPagerIndicator_biSecondLabel);
        firstText.setText(firstLabel);
        secondText.setText(secondLabel);

        firstText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFirstTab();
                // A label can be tapped before setViewPager is called; then only the styling
                // changes.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            }
        });

        secondText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSecondTab();
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        typedArray.recycle();
    }

    /**
     * The first tab is styled as selected whatever page the pager currently shows. The field keeps
     * only the latest pager, and that pager is the one detach unregisters from.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        selectFirstTab();
    }

    /**
     * The selected label is 18sp and blue, the other is 16sp and grey; selectSecondTab applies the
     * same styles the other way round.
     */
    private void selectFirstTab() {
        firstText.setTextSize(18);
        firstText.setTextColor(Color.parseColor("#39b9fe"));
        secondText.setTextSize(16);
        secondText.setTextColor(Color.parseColor("#999999"));
    }

    private void selectSecondTab() {
        secondText.setTextSize(18);
        secondText.setTextColor(Color.parseColor("#39b9fe"));
        firstText.setTextSize(16);
        firstText.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave the styling unchanged.
        if (position == 0) {
            selectFirstTab();
        } else if (position == 1) {
            selectSecondTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes this listener only from the pager given in the last setViewPager call.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        super.onDetachedFromWindow();
    }
}
