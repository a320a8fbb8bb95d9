/*
 * Connects the settings screen's annotated fields to their views and later clears them. bind looks
 * up each id in source through the finder, which names the field when a view is missing, and casts
 * the view to the field's type. unbind sets the same nine fields back to null so the activity no
 * longer holds its views.
 */
package com.obrevex.mobi.activity;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mMivCache = finder.castView(finder.findRequiredView(source, R.id.item_cache,
        "field 'mMivCache'"), R.id.item_cache, "field 'mMivCache'");
    target.mMivBind = finder.castView(finder.findRequiredView(source, R.id.item_bind,
        "field 'mMivBind'"), R.id.item_bind, "field 'mMivBind'");
    target.mMivPassword = finder.castView(finder.findRequiredView(source, R.id.item_password,
        "field 'mMivPassword'"), R.id.item_password, "field 'mMivPassword'");
    target.mMivUpdate = finder.castView(finder.findRequiredView(source, R.id.item_update,
        "field 'mMivUpdate'"), R.id.item_update, "field 'mMivUpdate'");
    target.mMivVersion = finder.castView(finder.findRequiredView(source, R.id.item_version,
        "field 'mMivVersion'"), R.id.item_version, "field 'mMivVersion'");
    target.mMivContact = finder.castView(finder.findRequiredView(source, R.id.item_contact,
        "field 'mMivContact'"), R.id.item_contact, "field 'mMivContact'");
    target.tvChannel = finder.castView(finder.findRequiredView(source, R.id.tv_channel,
        "field 'tvChannel'"), R.id.tv_channel, "field 'tvChannel'");
    // layoutLogout is declared as a plain View, so the looked-up view is assigned without a cast.
    target.layoutLogout = finder.findRequiredView(source, R.id.layout_logout, "field 'layoutLogout'");
    target.tvLogout = finder.castView(finder.findRequiredView(source, R.id.tv_logout,
        "field 'tvLogout'"), R.id.tv_logout, "field 'tvLogout'");
  }

  /**
   * This must release exactly the fields that bind set; a field added to bind but not here keeps
   * its view reachable after unbind.
   */
  @Override public void unbind(T target) {
    target.mMivCache = null;
    target.mMivBind = null;
    target.mMivPassword = null;
    target.mMivUpdate = null;
    target.mMivVersion = null;
    target.mMivContact = null;
    target.tvChannel = null;
    target.layoutLogout = null;
    target.tvLogout = null;
  }
}
