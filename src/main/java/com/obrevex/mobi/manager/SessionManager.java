/*
 * Holds the app's login state and routes account actions to either a logged-in or a logged-out
 * Session implementation. The single instance chooses its delegate at construction from whether a
 * user record is stored, and login or logout swaps it later, so each Session call goes to
 * whichever implementation is current. User, token and platform live in the "account"
 * SharedPreferences file, with the user stored as Gson JSON and also cached in memory. Login and
 * logout announce the change on MessageBus with codes 144 and 145.
 */
package com.obrevex.mobi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import cn.sharesdk.ShareUtils;

import com.google.gson.Gson;
import com.wifiin.wifisdk.entity.Ap;
import com.obrevex.mobi.JWApplicationLike;
import com.obrevex.mobi.contract.Session;
import com.obrevex.mobi.impl.OfflineSessionImpl;
import com.obrevex.mobi.impl.OnlineSessionImpl;
import com.obrevex.mobi.model.Product;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.model.UserModel;
import com.obrevex.mobi.util.MainThread;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.view.SignPopupWindow;
import com.obrevex.mobi.wifiin.WifiinManager;

public class SessionManager implements Session {
    /**
     * Only the constructor, login and logout assign this, so it reflects the last of those calls.
     */
    private Session delegate;
    /**
     * In-memory copy of the stored user, set by saveUser and getUser and cleared by logout; while
     * it is null, getUser re-reads preferences.
     */
    private UserModel cachedUser;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization guarantees it is created once even across threads.
     */
    private static class SingletonHolder {
        private static final SessionManager INSTANCE = new SessionManager();
    }

    public static SessionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SessionManager() {
        // A stored user JSON at first use selects the online implementation.
        if (isLoggedIn()) {
            delegate = new OnlineSessionImpl();

        } else {
            delegate = new OfflineSessionImpl();

        }
    }

    public String getPhone() {
        UserModel user = getUser();
        // Returns "" rather than null when no user is stored.
        return user != null ? user.getPhone() : "";
    }

    public void saveToken(String token) {
        JWApplicationLike.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit().putString("token", token).apply();
    }

    public String getToken() {
        return JWApplicationLike.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("token", "");
    }

    public void savePlatform(int platform) {
        JWApplicationLike.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit().putInt("platform", platform).apply();
    }

    public int getPlatform() {
        return JWApplicationLike.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getInt("platform", 0);
    }

    public void saveUser(UserModel user) {
        cachedUser = user;
        // The cache is set before the asynchronous apply(), so getUser sees the new user at once,
        // even before the file is written.
        String userJsonStr = new Gson().toJson(user);
        JWApplicationLike.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit().putString("user", userJsonStr).apply();
    }

    public UserModel getUser() {
        if (cachedUser != null) {
            return cachedUser;
        } else {
            String userJsonStr = JWApplicationLike.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                    .getString("user", "");
            // An empty stored string makes Gson return null, so with no saved user this stays null
            // and the next call reads preferences again.
            cachedUser = new Gson().fromJson(userJsonStr, UserModel.class);
            return cachedUser;
        }
    }

    /**
     * The user is saved and the delegate swapped before message 144 is posted, so listeners
     * already see isLoggedIn as true; user must not be null, since its id is read.
     */
    public void login(UserModel user) {
        saveUser(user);
        WifiinManager.setUserId(String.valueOf(user.getId()));

        delegate = new OnlineSessionImpl();
        //通知登录
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 144;
                MessageBus.getInstance().send(message);
            }
        });
    }

    public void loginWithToken(String token, UserModel user) {
        // The token is stored before login runs, so it is readable when the login message is
        // delivered.
        saveToken(token);
        login(user);
    }

    public void loginWithPlatform(int plat, UserModel user) {
        savePlatform(plat);
        login(user);
    }

    public void logout() {
        // Clearing the cache first makes isLoggedIn false at once; each key is then removed with
        // its own apply().
        cachedUser = null;
        SharedPreferences sharedPreferences = JWApplicationLike.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove("user").apply();
        sharedPreferences.edit().remove("token").apply();
        sharedPreferences.edit().remove("platform").apply();
        ShareUtils.unBindAll();

        delegate = new OfflineSessionImpl();
        //通知退出
        Message message = Message.obtain();
        message.what = 145;
        MessageBus.getInstance().send(message);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    @Override
    public void loadAvatar(Context context, String ignored) {
        UserModel user = getUser();
        String realImage = user == null ? "" : user.getImage();
        delegate.loadAvatar(context, realImage);
    }

    @Override
    public SignPopupWindow showSignPopup(Context context, View view, SignResponse signResponse) {
        return delegate.showSignPopup(context, view, signResponse);
    }

    @Override
    public void clearCache(Context context) {
        delegate.clearCache(context);
    }

    @Override
    public void showPoints(Context context, int tabId) {
        delegate.showPoints(context, tabId);
    }

    @Override
    public void showLogin(Context context) {
        delegate.showLogin(context);
    }

    @Override
    public void showRegister(Context context) {
        delegate.showRegister(context);
    }

    @Override
    public void showBind(Context context) {
        delegate.showBind(context);
    }

    @Override
    public void showOrders(Context context) {
        delegate.showOrders(context);
    }

    @Override
    public void buyProduct(Context context, Product product) {
        delegate.buyProduct(context, product);
    }

    @Override
    public void showVouchers(Context context) {
        delegate.showVouchers(context);
    }

    @Override
    public void setAutoLogin(Context context, boolean enable) {
        delegate.setAutoLogin(context, enable);
    }

    @Override
    public void connectAp(Activity activity, Ap ap) {
        delegate.connectAp(activity, ap);
    }

    @Override
    public void openMessage(Context context) {
        delegate.openMessage(context);
    }

    @Override
    public void openComment(Context context) {
        delegate.openComment(context);
    }

    @Override
    public void changePassword(Context context) {
        delegate.changePassword(context);
    }
}
