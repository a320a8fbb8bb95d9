/*
 * Binds the sign-in popup's views through ButterKnife. Three text fields and the bonus view are
 * looked up by id in the source and stored on the target, and the bonus view's debounced click
 * calls requestBonus; unbind nulls all four fields.
 */
package com.obrevex.mobi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class SignPopupWindow$$ViewBinder<T extends SignPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_days, "field 'tvDays'");
    target.tvDays = finder.castView(view, R.id.tv_days, "field 'tvDays'");
    view = finder.findRequiredView(source, R.id.tv_today_bonus, "field 'tvTodayBonus'");
    target.tvTodayBonus = finder.castView(view, R.id.tv_today_bonus, "field 'tvTodayBonus'");
    view = finder.findRequiredView(source, R.id.tv_tomorrow_bonus, "field 'tvTomorrowBonus'");
    target.tvTomorrowBonus = finder.castView(view, R.id.tv_tomorrow_bonus, "field 'tvTomorrowBonus'");
    view = finder.findRequiredView(source, R.id.view_get_bonus, "field 'viewGetBonus' and method 'requestBonus'");
    // The bonus view is kept as a plain View, so no cast is needed, and the same view receives the
    // click listener below.
    target.viewGetBonus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.requestBonus();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvDays = null;
    target.tvTodayBonus = null;
    target.tvTomorrowBonus = null;
    target.viewGetBonus = null;
  }
}
