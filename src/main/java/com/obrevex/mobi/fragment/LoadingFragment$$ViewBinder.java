/*
 * Looks up LoadingFragment's action and error images by id, assigns them to its fields, and sends
 * debounced taps on the error image to searchTryAgain. unbind clears both fields.
 */
package com.obrevex.mobi.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class LoadingFragment$$ViewBinder<T extends LoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.search_loading_image_action, "field 'actionImage'");
    target.actionImage = finder.castView(view, R.id.search_loading_image_action, "field 'actionImage'");
    view = finder.findRequiredView(source, R.id.search_loading_image_error, "field 'errorImage' and method 'searchTryAgain'");
    target.errorImage = finder.castView(view, R.id.search_loading_image_error, "field 'errorImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTryAgain();
      }
    });
  }

  @Override public void unbind(T target) {
    target.actionImage = null;
    target.errorImage = null;
  }
}
