/*
 * Wires BindActivity's views for ButterKnife. bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and gives the phone row a debounced
 * click listener that calls bindPhone. unbind clears the same five fields.
 */
package com.obrevex.mobi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevex.mobi.R;
import com.obrevex.mobi.view.MineItemView;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the layout
        // must contain all five ids.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.item_phone, "field 'mivPhone' and method 'bindPhone'");
        target.mivPhone = finder.castView(view, R.id.item_phone, "field 'mivPhone'");
        // The debouncing listener drops rapid repeat clicks, so a double tap opens the phone
        // screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.bindPhone();
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.item_qq, "field 'mivQQ'");
        target.mivQQ = finder.castView(view, R.id.item_qq, "field 'mivQQ'");
        view = finder.findRequiredView(source, R.id.item_wechat, "field 'mivWechat'");
        target.mivWechat = finder.castView(view, R.id.item_wechat, "field 'mivWechat'");
        view = finder.findRequiredView(source, R.id.item_weibo, "field 'mivWeibo'");
        target.mivWeibo = finder.castView(view, R.id.item_weibo, "field 'mivWeibo'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the activity must not touch them from late
        // callbacks.
        target.ivAvatar = null;
        target.mivPhone = null;
        target.mivQQ = null;
        target.mivWechat = null;
        target.mivWeibo = null;
    }
}
