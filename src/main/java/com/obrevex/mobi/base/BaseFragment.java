/*
 * Base for the app's fragments. onAttach saves the host activity and the application context.
 * onCreateView takes the view from the subclass's createView, keeps it in rootView and binds
 * ButterKnife to it. Resume and pause report page start and end to Analytics under the class's
 * simple name.
 */
package com.obrevex.mobi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obrevex.mobi.analytics.Analytics;

/**
 * Keeps the host activity in fields from onAttach on; the view from createView is kept in
 * rootView and bound.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * activity and context both hold the same host activity, and both are null until onAttach.
     */
    protected Activity activity;
    protected Activity context;
    protected Context appContext;
    protected View rootView;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        activity = getActivity();
        context = activity;
        appContext = ctx.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        // A subclass may return null when it has no view; binding is then skipped and null goes
        // back to the framework.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the simple class name, so two fragment classes with the same simple
        // name report as one page.
        Analytics.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(getClass().getSimpleName());
    }
}
