/*
 * Wires BindPhoneActivity's six views for ButterKnife. Each required view is found by id in the
 * source and cast into the target's field. Four of them also get a debounced click listener that
 * calls the matching target method: the code text calls requestVerifyCode, the bind button calls
 * login, and the two clear icons call phoneDelete and secretDelete. unbind nulls all six fields,
 * so the target must not use them afterward.
 */
package com.obrevex.mobi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so every
        // id here must exist in the layout.
        view = finder.findRequiredView(source, R.id.login_phone_et, "field 'phoneNumEditText'");
        target.phoneNumEditText = finder.castView(view, R.id.login_phone_et, "field 'phoneNumEditText'");
        view = finder.findRequiredView(source, R.id.login_secret_et, "field 'secretEditText'");
        target.secretEditText = finder.castView(view, R.id.login_secret_et, "field 'secretEditText'");
        view = finder.findRequiredView(source, R.id.login_findsec_tv, "field 'verifyCodeTextView' and method 'requestVerifyCode'");
        target.verifyCodeTextView = finder.castView(view, R.id.login_findsec_tv, "field 'verifyCodeTextView'");
        // Debouncing drops rapid repeat taps on top of the activity's own codeSending check.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.requestVerifyCode();
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'login'");
        target.btnBind = finder.castView(view, R.id.btn_bind, "field 'btnBind'");
        // login submits the phone bind request; debouncing keeps a double tap from sending two
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.login();
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.login_phone_delete_btn, "field 'phoneDelete' and method 'phoneDelete'");
        target.phoneDelete = finder.castView(view, R.id.login_phone_delete_btn, "field 'phoneDelete'");
        // Both clear icons only empty their field; the text watchers set up in the activity decide
        // when each icon is shown.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.phoneDelete();
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.login_sec_delete_btn, "field 'secretDelete' and method 'secretDelete'");
        target.secretDelete = finder.castView(view, R.id.login_sec_delete_btn, "field 'secretDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.secretDelete();
                                    }
                                }
        );
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order as in bind; none are read after this call.
        target.phoneNumEditText = null;
        target.secretEditText = null;
        target.verifyCodeTextView = null;
        target.btnBind = null;
        target.phoneDelete = null;
        target.secretDelete = null;
    }
}
