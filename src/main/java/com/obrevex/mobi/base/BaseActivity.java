/*
 * Base for the app's activities. onCreate stores this activity and the application context in
 * fields, sets the layout from getLayoutId and binds ButterKnife, while resume and pause report to
 * Analytics. A subclass must call super.onCreate before it touches views or these fields.
 */
package com.obrevex.mobi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.obrevex.mobi.analytics.Analytics;
import com.obrevex.mobi.util.AppUtils;

/**
 * Sets the layout from getLayoutId() and binds its views before the subclass's onCreate goes on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * mActivity, mContext and context all hold this activity and appContext holds the application
     * context; all are null until onCreate runs.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected Context context;
    protected Context appContext;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        context = this;
        appContext = getApplicationContext();
        // setContentView must come before bind so that the views to bind already exist.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    /**
     * Hides the keyboard for whichever view has focus, and does nothing when no view has focus.
     */
    protected void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            AppUtils.hideKeyboard(focus);
        }
    }
}
