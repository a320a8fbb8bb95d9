/*
 * Declares the account-bound actions of the app as one interface, each taking the Context it
 * needs, or an Activity in the case of connectAp.
 */
package com.obrevex.mobi.contract;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.wifiin.wifisdk.entity.Ap;
import com.obrevex.mobi.model.Product;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.view.SignPopupWindow;

/**
 * The account actions of the app. SessionManager forwards them to OnlineSessionImpl while a user
 * is stored and to OfflineSessionImpl otherwise.
 */
public interface Session {
    void loadAvatar(Context context, String image);

    /**
     * Returns the popup it shows, so the caller can hold on to it.
     */
    SignPopupWindow showSignPopup(Context context, View view, SignResponse signResponse);

    void clearCache(Context context);

    void showPoints(Context context, int tabId);

    void showLogin(Context context);

    void showRegister(Context context);

    void showBind(Context context);

    void showOrders(Context context);

    void buyProduct(Context context, Product product);

    void showVouchers(Context context);

    void setAutoLogin(Context context, boolean enable);

    /**
     * Takes an Activity rather than a plain Context, unlike the other actions.
     */
    void connectAp(Activity activity, Ap ap);

    void openMessage(Context context);

    void openComment(Context context);

    void changePassword(Context context);
}
