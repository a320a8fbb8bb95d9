/*
 * Connects MineFragment to its inflated layout through ButterKnife. bind looks up each view by
 * resource id, stores the six display views in the fragment's fields and attaches click listeners
 * that forward to the fragment's handler methods. unbind clears those six fields again. Every id
 * looked up here must exist in the layout passed as source, and the target's fields and handler
 * methods must be reachable from this package.
 */
package com.obrevex.mobi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the description string when an id is absent,
   * so a layout missing any of these views stops binding at that view. castView converts the found
   * view to the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
    // layoutHeader is declared as a plain View, so the found view is assigned without a cast.
    target.layoutHeader = view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    // tv_sign is both stored in tvSign and given a click listener, which is why its description
    // names a field and a method.
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'toSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    // DebouncingOnClickListener drops a click that arrives too soon after a previous one, so a
    // fast double tap calls toSign only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSign();
      }
    });
    // The remaining views are only click targets and are not kept in fields; the local variable is
    // reused for each lookup.
    view = finder.findRequiredView(source, R.id.view_setting, "method 'toSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.view_bonus, "method 'toBonus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBonus();
      }
    });
    view = finder.findRequiredView(source, R.id.view_gift, "method 'toMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMall();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_user, "method 'toUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUser();
      }
    });
    view = finder.findRequiredView(source, R.id.item_store, "method 'toStore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toStore();
      }
    });
    view = finder.findRequiredView(source, R.id.item_history, "method 'toHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.item_message, "method 'toMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.item_share, "method 'toShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toShare();
      }
    });
    view = finder.findRequiredView(source, R.id.item_comment, "method 'toComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toComment();
      }
    });
    view = finder.findRequiredView(source, R.id.item_order, "method 'toOrderList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toOrderList();
      }
    });
    view = finder.findRequiredView(source, R.id.item_coupon, "method 'toCouponList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toCouponList();
      }
    });
    view = finder.findRequiredView(source, R.id.item_download, "method 'toDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toDownload();
      }
    });
    view = finder.findRequiredView(source, R.id.item_feedback, "method 'toFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toFeedback();
      }
    });
  }

  /**
   * Only the six stored fields are nulled; the click listeners stay attached to the views and keep
   * a reference to the target.
   */
  @Override public void unbind(T target) {
    target.layoutHeader = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvDay = null;
    target.tvSign = null;
  }
}
