/*
 * Binds ZhWebViewActivity's web view, progress bar and toolbar fields to views found by id in the
 * given source, and clears them again on unbind.
 */
package com.obrevex.mobi.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.view.BaseToolbar;

public class ZhWebViewActivity$$ViewBinder<T extends ZhWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent;
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulling the fields lets the activity drop its view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mProgressbar = null;
    target.mToolbar = null;
  }
}
