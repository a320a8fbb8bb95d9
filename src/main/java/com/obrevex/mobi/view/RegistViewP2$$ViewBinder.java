/*
 * Wires a RegistViewP2's layout into its fields and click handlers through ButterKnife. bind looks
 * up each required view by id in the source, casts it into the matching field, and attaches
 * debounced click listeners that call deleteSecret, deleteSecretAgain, cannelButton and sureButton
 * on the target. unbind clears the four view fields again.
 */
package com.obrevex.mobi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class RegistViewP2$$ViewBinder<T extends RegistViewP2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain every id looked up here.
    view = finder.findRequiredView(source, R.id.regist_p2_secret_et, "field 'secretEditText'");
    target.secretEditText = finder.castView(view, R.id.regist_p2_secret_et, "field 'secretEditText'");
    view = finder.findRequiredView(source, R.id.regist_p2_secret_delete_btn, "field 'secretDeleteBtn' and method 'deleteSecret'");
    target.secretDeleteBtn = finder.castView(view, R.id.regist_p2_secret_delete_btn, "field 'secretDeleteBtn'");
    // The listener goes on the same view just cast into secretDeleteBtn, so the field and the
    // click handler refer to one view, and the debouncing base ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.deleteSecret();
      }
    });
    view = finder.findRequiredView(source, R.id.regist_p2_secret_et2, "field 'secretAgainEditText'");
    target.secretAgainEditText = finder.castView(view, R.id.regist_p2_secret_et2, "field 'secretAgainEditText'");
    view = finder.findRequiredView(source, R.id.regist_p2_secret_delete_btn2, "field 'secretAgainDeleteBtn' and method 'deleteSecretAgain'");
    target.secretAgainDeleteBtn = finder.castView(view, R.id.regist_p2_secret_delete_btn2, "field 'secretAgainDeleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.deleteSecretAgain();
      }
    });
    // The cancel and confirm buttons are wired only to methods and never stored in fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.regist_p2_cannel_btn, "method 'cannelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.cannelButton();
      }
    });
    view = finder.findRequiredView(source, R.id.regist_p2_sureregist_btn, "method 'sureButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.sureButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.secretEditText = null;
    target.secretDeleteBtn = null;
    target.secretAgainEditText = null;
    target.secretAgainDeleteBtn = null;
  }
}
