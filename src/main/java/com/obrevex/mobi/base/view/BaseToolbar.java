/*
 * Builds a toolbar whose navigation button shows the support library's back arrow and, when
 * tapped, finishes the activity the toolbar was inflated in.
 */
package com.obrevex.mobi.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.obrevex.mobi.R;

/**
 * Toolbar with a back arrow that finishes the host activity.
 */
public class BaseToolbar extends Toolbar {

    public BaseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context can be a wrapper rather than an Activity itself, and then the tap
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }
}
