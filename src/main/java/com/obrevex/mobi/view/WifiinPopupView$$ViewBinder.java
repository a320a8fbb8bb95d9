/*
 * Binds the five widget fields of a WifiinPopupView to the views with matching ids and hooks the
 * disconnect view's click to the target's disconnect method; unbind clears those fields.
 */
package com.obrevex.mobi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class WifiinPopupView$$ViewBinder<T extends WifiinPopupView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes binding fail instead of
    // leaving a null field; the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
    target.wrapper = view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.view_disconnect, "field 'viewDisconnect' and method 'disconnect'");
    target.viewDisconnect = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so disconnect runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.disconnect();
      }
    });
  }

  @Override public void unbind(T target) {
    target.wrapper = null;
    target.tvState = null;
    target.tvName = null;
    target.tvTime = null;
    target.viewDisconnect = null;
  }
}
