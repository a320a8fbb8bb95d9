/*
 * A Butter Knife binder that wires the view_invite and view_close views to FirstLoginPopupWindow's
 * toInvite and toClose methods.
 */
package com.obrevex.mobi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class FirstLoginPopupWindow$$ViewBinder<T extends FirstLoginPopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if view_invite is not in source; the description string names
        // the binding in that error.
        view = finder.findRequiredView(source, R.id.view_invite, "method 'toInvite'");
        // DebouncingOnClickListener drops repeat clicks that come in before the next frame, so a
        // quick double tap calls toInvite once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toInvite();
            }
        });
        view = finder.findRequiredView(source, R.id.view_close, "method 'toClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClose();
            }
        });
    }

    /**
     * No fields were bound, so there is nothing to clear.
     */
    @Override public void unbind(T target) {
    }
}
