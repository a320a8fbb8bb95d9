/*
 * Binds the tv_added_count view from the source to the target's mAddedCountText, failing with the
 * field description if the view is missing. Unbind clears that field so the target stops holding
 * it.
 */
package com.obrevex.mobi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class FragmentEasynews$$ViewBinder<T extends com.obrevex.mobi.fragment.FragmentEasynews> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_added_count, "field 'mAddedCountText'");
    target.mAddedCountText = finder.castView(view, R.id.tv_added_count, "field 'mAddedCountText'");
  }

  @Override
  public void unbind(T target) {
    target.mAddedCountText = null;
  }
}
