package com.obrevex.mobi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.wifiin.wifisdk.entity.Ap;
import com.obrevex.mobi.activity.BindActivity;
import com.obrevex.mobi.activity.RegisterActivity;
import com.obrevex.mobi.activity.UserInfoActivity;
import com.obrevex.mobi.activity.ZhWebViewActivity;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.contract.Session;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.CacheManager;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.BuyResponse;
import com.obrevex.mobi.model.Product;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.view.SignPopupWindow;

/**
 * Session of a stored user: the user's pages are web pages of the server, the other actions open
 * the account screens.
 */
public class OnlineSessionImpl implements Session {

    static void saveAutoLogin(Context context, boolean enable) {
        context.getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE)
                .edit().putBoolean("autoLogin", enable).apply();
    }

    private void openUserPage(Context context, String page, String title) {
        SessionManager sessionManager = SessionManager.getInstance();
        ZhWebViewActivity.start(context, ApiClient.getUserPageUrl(page,
                sessionManager.getUser().getId(), sessionManager.getToken()), title);
    }

    @Override
    public void loadAvatar(Context context, String image) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    public SignPopupWindow showSignPopup(Context context, View view, SignResponse signResponse) {
        SignPopupWindow popupWindow = new SignPopupWindow(context);
        // Without sign data the get button stays disabled until MineFragment pushes it in.
        if (signResponse != null)
            popupWindow.updateView(signResponse);
        popupWindow.showAsDropDown(view);
        return popupWindow;
    }

    @Override
    public void clearCache(Context context) {
        CacheManager.clearCache((Activity) context);
    }

    @Override
    public void showPoints(Context context, int tabId) {
        openUserPage(context, "points", "我的积分");
    }

    @Override
    public void showLogin(Context context) {
        // Already logged in.
    }

    @Override
    public void showRegister(Context context) {
        RegisterActivity.start(context);
    }

    @Override
    public void showBind(Context context) {
        context.startActivity(new Intent(context, BindActivity.class));
    }

    @Override
    public void showOrders(Context context) {
        openUserPage(context, "orders", "我的订单");
    }

    /**
     * The server creates the order; no payment service is available, so it stays unpaid.
     */
    @Override
    public void buyProduct(final Context context, Product product) {
        ApiClient.buy(SessionManager.getInstance().getUser().getId(), product.getId(),
                new ResponseCallback<BuyResponse>() {
                    @Override
                    public void onSuccess(BuyResponse response) {
                        AppUtils.showToast(context, "订单" + response.getOrderid() + "已生成，未支付");
                    }

                    @Override
                    public void onError(int code, String message) {
                        AppUtils.showToast(context, "购买失败！" + message);
                    }
                });
    }

    @Override
    public void showVouchers(Context context) {
        openUserPage(context, "vouchers", "我的优惠券");
    }

    @Override
    public void setAutoLogin(Context context, boolean enable) {
        saveAutoLogin(context, enable);
    }

    @Override
    public void connectAp(Activity activity, Ap ap) {
        Message message = Message.obtain();
        message.what = 148;
        message.obj = ap;
        MessageBus.getInstance().send(message);
    }

    @Override
    public void openMessage(Context context) {
        openUserPage(context, "messages", "我的消息");
    }

    @Override
    public void openComment(Context context) {
        openUserPage(context, "comments", "我的评论");
    }

    @Override
    public void changePassword(Context context) {
        RegisterActivity.start(context);
    }
}
