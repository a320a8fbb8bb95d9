package com.obrevex.mobi.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.wifiin.wifisdk.entity.Ap;
import com.obrevex.mobi.activity.RegisterActivity;
import com.obrevex.mobi.contract.Session;
import com.obrevex.mobi.manager.CacheManager;
import com.obrevex.mobi.model.Product;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.view.SignPopupWindow;

/**
 * Session without a user: every action that needs an account opens the login, which is
 * RegisterActivity.
 */
public class OfflineSessionImpl implements Session {

    @Override
    public void loadAvatar(Context context, String image) {
        showLogin(context);
    }

    @Override
    public SignPopupWindow showSignPopup(Context context, View view, SignResponse signResponse) {
        showLogin(context);
        return null;
    }

    @Override
    public void clearCache(Context context) {
        CacheManager.clearCache((Activity) context);
    }

    @Override
    public void showPoints(Context context, int tabId) {
        showLogin(context);
    }

    @Override
    public void showLogin(Context context) {
        RegisterActivity.start(context);
    }

    @Override
    public void showRegister(Context context) {
        RegisterActivity.start(context);
    }

    @Override
    public void showBind(Context context) {
        showLogin(context);
    }

    @Override
    public void showOrders(Context context) {
        showLogin(context);
    }

    @Override
    public void buyProduct(Context context, Product product) {
        showLogin(context);
    }

    @Override
    public void showVouchers(Context context) {
        showLogin(context);
    }

    @Override
    public void setAutoLogin(Context context, boolean enable) {
        OnlineSessionImpl.saveAutoLogin(context, enable);
    }

    @Override
    public void connectAp(Activity activity, Ap ap) {
        showLogin(activity);
    }

    @Override
    public void openMessage(Context context) {
        showLogin(context);
    }

    @Override
    public void openComment(Context context) {
        showLogin(context);
    }

    @Override
    public void changePassword(Context context) {
        showLogin(context);
    }
}
