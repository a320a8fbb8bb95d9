/*
 * ViewPager subclass that adds nothing; its two constructors cover creation from code and from
 * layout XML.
 */
package com.obrevex.mobi.view.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Base of AdsViewPager; a plain ViewPager.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
