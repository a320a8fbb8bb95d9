/*
 * Fills and clears the user-info screen's view fields. bind finds each id in source and names the
 * field if the view is missing. It casts each view to its field type, except toolbar and
 * viewAvatar, which are plain Views. unbind nulls all seven fields.
 */
package com.obrevex.mobi.activity;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.toolbar = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.viewAvatar = finder.findRequiredView(source, R.id.item_avatar, "field 'viewAvatar'");
    target.ivAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar,
        "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
    target.mivName = finder.castView(finder.findRequiredView(source, R.id.miv_name,
        "field 'mivName'"), R.id.miv_name, "field 'mivName'");
    target.mivNick = finder.castView(finder.findRequiredView(source, R.id.miv_nick,
        "field 'mivNick'"), R.id.miv_nick, "field 'mivNick'");
    target.mivGender = finder.castView(finder.findRequiredView(source, R.id.miv_gender,
        "field 'mivGender'"), R.id.miv_gender, "field 'mivGender'");
    target.mivAddress = finder.castView(finder.findRequiredView(source, R.id.miv_address,
        "field 'mivAddress'"), R.id.miv_address, "field 'mivAddress'");
  }

  /**
   * Every field set in bind is released here so the activity keeps no views once unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewAvatar = null;
    target.ivAvatar = null;
    target.mivName = null;
    target.mivNick = null;
    target.mivGender = null;
    target.mivAddress = null;
  }
}
