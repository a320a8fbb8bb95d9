/*
 * Binds NewFindFragment's three views by id for ButterKnife and routes taps on the search bar root
 * to showSearchActivity; unbind nulls the three fields again.
 */
package com.obrevex.mobi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class NewFindFragment$$ViewBinder<T extends NewFindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_bar, "field 'newsBar'");
    target.newsBar = finder.castView(view, R.id.news_bar, "field 'newsBar'");
    view = finder.findRequiredView(source, R.id.news_bar_viewpager, "field 'findViewPager'");
    target.findViewPager = finder.castView(view, R.id.news_bar_viewpager, "field 'findViewPager'");
    // news_bar_root is stored as searchBar and also gets a debounced click listener, so a quick
    // double tap opens search once.
    view = finder.findRequiredView(source, R.id.news_bar_root, "field 'searchBar' and method 'showSearchActivity'");
    target.searchBar = finder.castView(view, R.id.news_bar_root, "field 'searchBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSearchActivity();
      }
    });
  }

  /**
   * The listener set in bind is not removed.
   */
  @Override public void unbind(T target) {
    target.newsBar = null;
    target.findViewPager = null;
    target.searchBar = null;
  }
}
