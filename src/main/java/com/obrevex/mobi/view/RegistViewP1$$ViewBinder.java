/*
 * Connects RegistViewP1's annotated fields and click methods to the views of its inflated layout.
 * bind looks up each required view by id in source and stores it into the matching target field.
 * For the buttons and the get-code text it also installs a click listener that calls the target's
 * method. unbind clears the six fields again; RegistViewP1 reaches these through ButterKnife.bind
 * in initViews and ButterKnife.unbind in cannel.
 */
package com.obrevex.mobi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class RegistViewP1$$ViewBinder<T extends RegistViewP1> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // so every id listed here must exist in it.
        view = finder.findRequiredView(source, R.id.regist_p1_cannel_btn, "field 'cannelBtn' and method 'cannel'");
        target.cannelBtn = finder.castView(view, R.id.regist_p1_cannel_btn, "field 'cannelBtn'");
        // DebouncingOnClickListener forwards the click to doClick while filtering taps that arrive
        // in rapid succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cannel();
            }
        });

        view = finder.findRequiredView(source, R.id.regist_p1_phone_et, "field 'phoneEditText'");
        target.phoneEditText = finder.castView(view, R.id.regist_p1_phone_et, "field 'phoneEditText'");
        view = finder.findRequiredView(source, R.id.regist_p1_phone_delete_btn, "field 'phoneDeleteBtn' and method 'deletePhone'");
        target.phoneDeleteBtn = finder.castView(view, R.id.regist_p1_phone_delete_btn, "field 'phoneDeleteBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deletePhone();
            }
        });

        view = finder.findRequiredView(source, R.id.regist_p1_code_et, "field 'codeEditText'");
        target.codeEditText = finder.castView(view, R.id.regist_p1_code_et, "field 'codeEditText'");
        view = finder.findRequiredView(source, R.id.regist_p1_code_delete_btn, "field 'codeDeleteBtn' and method 'deleteCode'");
        target.codeDeleteBtn = finder.castView(view, R.id.regist_p1_code_delete_btn, "field 'codeDeleteBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteCode();
            }
        });

        view = finder.findRequiredView(source, R.id.regist_p1_getCode_tv, "field 'getCodeTextView' and method 'getCodeFromServer'");
        target.getCodeTextView = finder.castView(view, R.id.regist_p1_getCode_tv, "field 'getCodeTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCodeFromServer();
            }
        });

        // The next button gets only a click handler and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.regist_p1_next_btn, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the six field references are cleared; the listeners set in bind stay attached to
        // their views.
        target.cannelBtn = null;
        target.phoneEditText = null;
        target.phoneDeleteBtn = null;
        target.codeEditText = null;
        target.codeDeleteBtn = null;
        target.getCodeTextView = null;
    }
}
