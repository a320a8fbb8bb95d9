/*
 * A popup built from popup_first_login. Its invite view closes the popup and starts sharing
 * through the given MineFragment; its close view only closes it.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.view.BasePopupView;
import com.obrevex.mobi.fragment.MineFragment;

public class FirstLoginPopupWindow extends BasePopupView {

    private MineFragment mineFragment;

    public FirstLoginPopupWindow(Context context, MineFragment mineFragment) {
        super(View.inflate(context, R.layout.popup_first_login, null), true);
        // Binding targets the inflated content view. mineFragment is stored right after binding,
        // before any click can arrive.
        ButterKnife.bind(this, getContentView());
        this.mineFragment = mineFragment;
    }

    @OnClick(R.id.view_invite)
    void toInvite() {
        dismiss();
        // The popup is dismissed before sharing starts.
        mineFragment.toShare();
    }

    @OnClick(R.id.view_close)
    void toClose() {
        dismiss();
    }
}
