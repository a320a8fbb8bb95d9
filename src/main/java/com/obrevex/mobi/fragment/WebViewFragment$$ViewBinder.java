/*
 * Copies the WebView and SwipeRefreshLayout of a WebViewFragment out of an inflated layout into
 * its package-private fields on bind, and clears both fields again on unbind.
 */
package com.obrevex.mobi.fragment;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView stops binding with the quoted field description when the id is absent;
    // castView then casts the view to the field's declared type.
    target.webView = finder.castView(
        finder.findRequiredView(source, R.id.web_processweb_view, "field 'webView'")
    , R.id.web_processweb_view, "field 'webView'");
    target.swipeRefreshLayout = finder.castView(
        finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'")
    , R.id.refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.swipeRefreshLayout = null;
  }
}
