package com.obrevex.mobi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;
import com.obrevex.mobi.view.MineItemView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mMivCache = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.item_cache,
        "field 'mMivCache'"), R.id.item_cache, "field 'mMivCache'");
    target.mMivBind = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.item_bind,
        "field 'mMivBind'"), R.id.item_bind, "field 'mMivBind'");
    target.mMivPassword = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.item_password,
        "field 'mMivPassword'"), R.id.item_password, "field 'mMivPassword'");
    target.mMivUpdate = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.item_update,
        "field 'mMivUpdate'"), R.id.item_update, "field 'mMivUpdate'");
    target.mMivVersion = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.item_version,
        "field 'mMivVersion'"), R.id.item_version, "field 'mMivVersion'");
    target.mMivContact = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.item_contact,
        "field 'mMivContact'"), R.id.item_contact, "field 'mMivContact'");
    target.tvChannel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_channel,
        "field 'tvChannel'"), R.id.tv_channel, "field 'tvChannel'");
    target.layoutLogout = (View) finder.findRequiredView(source, R.id.layout_logout, "field 'layoutLogout'");
    target.tvLogout = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_logout,
        "field 'tvLogout'"), R.id.tv_logout, "field 'tvLogout'");
  }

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
