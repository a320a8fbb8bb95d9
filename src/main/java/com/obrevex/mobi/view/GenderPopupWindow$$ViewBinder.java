/*
 * A Butter Knife binder that routes clicks on tv_male and tv_female to GenderPopupWindow's
 * onMaleClick and onFemaleClick.
 */
package com.obrevex.mobi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class GenderPopupWindow$$ViewBinder<T extends GenderPopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws if tv_male is not in source; the description string names the failing binding.
        view = finder.findRequiredView(source, R.id.tv_male, "method 'onMaleClick'");
        // Debounced, so several taps before the next frame call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMaleClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_female, "method 'onFemaleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFemaleClick();
            }
        });
    }

    /**
     * Only click listeners were set, so unbind has no fields to clear.
     */
    @Override public void unbind(T target) {
    }
}
