package com.obrevex.mobi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;
import com.obrevex.mobi.view.MineItemView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.toolbar = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.viewAvatar = (View) finder.findRequiredView(source, R.id.item_avatar, "field 'viewAvatar'");
    target.ivAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar,
        "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
    target.mivName = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.miv_name,
        "field 'mivName'"), R.id.miv_name, "field 'mivName'");
    target.mivNick = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.miv_nick,
        "field 'mivNick'"), R.id.miv_nick, "field 'mivNick'");
    target.mivGender = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.miv_gender,
        "field 'mivGender'"), R.id.miv_gender, "field 'mivGender'");
    target.mivAddress = (MineItemView) finder.castView((View) finder.findRequiredView(source, R.id.miv_address,
        "field 'mivAddress'"), R.id.miv_address, "field 'mivAddress'");
  }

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
