/*
 * A Butter Knife binder that sets GuideView's mViewPager and mViewPagerIndicator from view_pager
 * and view_pager_indicator, and nulls them on unbind.
 */
package com.obrevex.mobi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class GuideView$$ViewBinder<T extends GuideView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Throws if view_pager is missing. GuideView calls setupPages right after binding, and
        // setupPages needs both fields set.
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'");
        target.mViewPagerIndicator = finder.castView(view, R.id.view_pager_indicator, "field 'mViewPagerIndicator'");
    }

    /**
     * After unbind, both fields are null.
     */
    @Override public void unbind(T target) {
        target.mViewPager = null;
        target.mViewPagerIndicator = null;
    }
}
