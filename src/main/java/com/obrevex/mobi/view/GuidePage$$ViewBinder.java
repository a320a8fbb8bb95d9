/*
 * A Butter Knife binder that fills GuidePage's mImageTop and mBtnStart from image_top and
 * btn_start, and clears them on unbind.
 */
package com.obrevex.mobi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class GuidePage$$ViewBinder<T extends GuidePage> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_top, "field 'mImageTop'");
        // castView casts the view to the field's type and throws with the given description if the
        // view is of another type.
        target.mImageTop = finder.castView(view, R.id.image_top, "field 'mImageTop'");
        view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'");
        target.mBtnStart = finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
    }

    @Override public void unbind(T target) {
        // After unbind, the page holds no references to these views.
        target.mImageTop = null;
        target.mBtnStart = null;
    }
}
