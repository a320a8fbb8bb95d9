/*
 * Shows the user's profile screen: name, balance, remaining days, sign-in state and avatar, plus
 * entries that open other screens or session actions. Values first come from SessionManager's
 * cached user through refreshUserInfo. They are then checked or reloaded through ApiClient
 * callbacks in refreshLogin, loadSignStatus and loadRemainingDays, which all run on every
 * onResume. A MessageBus subscription made in createView reacts to integer message codes by
 * repeating those refreshes, posting points or showing a popup, and it is cancelled in
 * onDestroyView.
 */
package com.obrevex.mobi.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.ShareUtils;

import com.webapp.browser.main.BaseBrowserActivity;
import com.webapp.browser.main.filemanager.FileManagerActivity;
import com.obrevex.mobi.R;
import com.obrevex.mobi.activity.FeedbackActivity;
import com.obrevex.mobi.activity.MallActivity;
import com.obrevex.mobi.activity.NewsHistoryActivity;
import com.obrevex.mobi.activity.SettingActivity;
import com.obrevex.mobi.activity.StoredNewsActivity;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.base.BaseFragment;
import com.obrevex.mobi.util.SignalWeights;
import com.obrevex.mobi.util.SharedState;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.DaysResponse;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.model.PointsResponse;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.model.UserModel;
import com.obrevex.mobi.view.FirstLoginPopupWindow;
import com.obrevex.mobi.view.SignPopupWindow;

import rx.Subscription;
import rx.functions.Action1;

public class MineFragment extends BaseFragment
{
    @Bind(R.id.layout_header) View layoutHeader;
    @Bind(R.id.iv_avatar) ImageView ivAvatar;
    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.tv_money) TextView tvMoney;
    @Bind(R.id.tv_day) TextView tvDay;
    @Bind(R.id.tv_sign) TextView tvSign;

    /**
     * Lives from createView until onDestroyView; a new one is made each time the view is
     * recreated.
     */
    private Subscription subscription;
    private SessionManager userManager;
    /**
     * Holds the latest result of loadSignStatus. It is null before the first success and after
     * message code 145; toBonus treats null as 0, and toSign passes it unchanged to the popup.
     */
    private SignResponse signResponse;
    /**
     * Holds the last popup returned by toSign; loadSignStatus pushes new sign data into it while
     * it is non-null.
     */
    private SignPopupWindow signPopupWindow;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        userManager = SessionManager.getInstance();
        // Every object posted to the bus is cast to Message, so this subscriber assumes the bus
        // carries only Message instances; anything else throws ClassCastException inside call.
        // Codes with no branch below are ignored.
        subscription = MessageBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleMessage((Message) o);
            }
            public void handleMessage(Message msg) {
                if (msg.what == 146) {
                    refreshLogin();
                    loadSignStatus();
                }
                else if (msg.what == 144) {
                    refreshUserInfo();
                }
                else if (msg.what == 145) {
                    signResponse = null;
                    refreshUserInfo();
                }
                else if (msg.what == 147) {
                    // Points are only posted for a logged-in user. arg1 gives the points type and
                    // arg2 indexes SignalWeights.WEIGHTS to pick the amount, so an arg2 outside
                    // that array throws before any request is sent. On success refreshLogin runs
                    // again.
                    if (userManager.isLoggedIn()) {
                        long userId = userManager.getUser().getId();
                        int pointsType = msg.arg1;
                        int signal = msg.arg2;
                        int points = SignalWeights.WEIGHTS[signal];
                        ApiClient.addPointsRecords(userId, pointsType, signal, points, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handlePoints((PointsResponse) obj);
                            }
                            public void handlePoints(PointsResponse response) {
                                Logger.info("changePoints onSuccess " + response.getPoints());
                                refreshLogin();
                            }
                            @Override
                            public void onError(int code, String e) {
                                Logger.error("changePoints onError " + e);
                            }
                        });
                    }
                }
                else if (msg.what == 151) {
                    // The popup is anchored below layoutHeader and shifted up by the header's
                    // height, so its top lines up with the header's top edge. Before layout the
                    // height is 0, and then there is no shift.
                    FirstLoginPopupWindow firstLoginPopupWindow = new FirstLoginPopupWindow(getContext(), MineFragment.this);
                    firstLoginPopupWindow.showAsDropDown(layoutHeader, 0, -layoutHeader.getHeight());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume repeats the cached redisplay and all three server requests, so values
        // changed while the fragment was paused are reloaded.
        refreshLogin();
        loadSignStatus();
        loadRemainingDays();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is created per view, so it is released with the view; the checks make a
        // repeated call harmless.
        if(subscription!=null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Does nothing when logged out. tvDay is only made visible after a successful reply, and on
     * error it keeps its previous state; refreshUserInfo hides it again once the session is logged
     * out.
     */
    private void loadRemainingDays() {
        if (userManager.isLoggedIn()) {
            ApiClient.queryDays(userManager.getUser().getId(), new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleDays((DaysResponse) obj);
                }

                @Override
                public void onError(int code, String e) {
                }

                public void handleDays(DaysResponse response) {
                    int days = response.getDays();
                    tvDay.setVisibility(View.VISIBLE);
                    tvDay.setText("剩余WiFi天数：" + days + "天");
                }
            });
        }
    }

    /**
     * Redisplays the cached user at once, then asks the server whether the session is still valid.
     * Platform 0 checks the stored phone and token and, on success, stores the token and user from
     * the reply. Any other platform checks the id the share library reports for that platform and
     * stores the returned user. Error code 1 shows an expired-login toast and logs out; any other
     * code is only logged and leaves the session unchanged.
     */
    private void refreshLogin() {
        refreshUserInfo();
        if (userManager.isLoggedIn()) {
            int platform = userManager.getPlatform();
            if (platform == 0) {
                ApiClient.checkLogin(userManager.getPhone(), userManager.getToken(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleLogin((LoginResponse)obj);
                    }
                    public void handleLogin(LoginResponse response) {
                        userManager.loginWithToken(response.getToken(), response.getUser());
                    }
                    @Override
                    public void onError(int code, String e) {
                        if (code == 1) {
                            AppUtils.showToast(MineFragment.this.context, "登录已过期");
                            userManager.logout();
                        } else {
                            Logger.info("checkLogin 网络错误");
                        }

                    }
                });
            } else {
                ApiClient.checkThirdLogin(platform, ShareUtils.getUserId(platform), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleLogin((LoginResponse)obj);
                    }
                    public void handleLogin(LoginResponse response) {
                        userManager.login(response.getUser());
                    }
                    @Override
                    public void onError(int code, String e) {
                        if (code == 1) {
                            AppUtils.showToast(MineFragment.this.context, "登录已过期");
                            userManager.logout();
                        } else {
                            Logger.info("checkLogin 网络错误");
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the reply for toBonus and toSign and refreshes an open sign popup; an error leaves the
     * previous signResponse in place.
     */
    private void loadSignStatus() {
        if (userManager.isLoggedIn()) {
            ApiClient.showSignPoints(userManager.getUser().getId(), new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleSign((SignResponse)obj);
                }
                public void handleSign(SignResponse response) {
                    signResponse = response;
                    if (signPopupWindow != null)
                        signPopupWindow.updateView(signResponse);
                }
                @Override
                public void onError(int code, String e) {
                }
            });
        }
    }

    /**
     * Reads only the cached session, with no network call. When logged in, a username that is a
     * mobile number is masked, the balance line is shown, and signstatus 0 gives the
     * not-yet-signed label. When logged out, the fields return to defaults and both the balance
     * and days lines are hidden.
     */
    private void refreshUserInfo() {
        if (userManager.isLoggedIn()) {
            UserModel user = userManager.getUser();
            String userName = user.getUsername();
            if (AppUtils.isMobileNumber(userName)) userName = maskUsername(userName);
            tvName.setText(userName);
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText("账户余额：" + user.getPoints() + "元");
            tvSign.setText(user.getSignstatus() == 0 ? "签到" : "已签到");
            AppUtils.loadAvatar(ivAvatar, user.getImage());
        } else {
            tvName.setText("未登录");
            tvMoney.setVisibility(View.GONE);
            tvDay.setVisibility(View.GONE);
            tvSign.setText("签到");
            ivAvatar.setImageResource(R.drawable.avatar);
        }
    }

    /**
     * Keeps the first three characters and characters 7 to 10, hiding positions 3 to 6; for
     * example 12345678901 becomes 123****8901. The input needs at least 11 characters, or
     * substring throws.
     */
    private String maskUsername(String username) {
        if (AppUtils.isMobileNumber(username))
            return username.substring(0, 3) + "****" +  username.substring(7, 11);
        else
            return "unknown";
    }

    @OnClick(R.id.view_setting)
    void toSetting() {
        SettingActivity.start(context);
    }

    @OnClick(R.id.view_bonus)
    void toBonus() {
        // Uses the sign log value from the last sign-status reply, or 0 when none has arrived.
        int balance = signResponse == null ? 0 : signResponse.getSignLog();
        userManager.showPoints(context, balance);
    }

    @OnClick(R.id.view_gift)
    void toMall() {
        MallActivity.start(context);
    }

    @OnClick(R.id.layout_user)
    void toUser() {
        userManager.loadAvatar(context, "");
    }

    @OnClick(R.id.tv_sign)
    void toSign() {
        // The returned popup is kept so a later loadSignStatus reply can update it while it is
        // open.
        signPopupWindow = userManager.showSignPopup(context, layoutHeader, signResponse);
    }

    @OnClick(R.id.item_store)
    void toStore() {
        StoredNewsActivity.start(context);
    }

    @OnClick(R.id.item_history)
    void toHistory() {
        NewsHistoryActivity.start(context);
    }

    @OnClick(R.id.item_message)
    void toMessage() {
        userManager.openMessage(context);
    }

    @OnClick(R.id.item_share)
    public void toShare() {
        // A logged-in user's id goes into the query string, for example id 42 gives
        // ?uid=42&modelType=1. The username replaces the default nickname only on a non-zero
        // platform, and the bitmap is decoded again on every tap.
        String shareUserId = "";
        String nickName = "您的好友";
        SessionManager sessionManager = SessionManager.getInstance();
        if(sessionManager.isLoggedIn()) {
          shareUserId = "?uid=" + sessionManager.getUser().getId() +
                  "&modelType=1";
          if (sessionManager.getPlatform() != 0) {
            nickName = sessionManager.getUser().getUsername();
          }
        }
        // Share content travels through SharedState fields and must be set before showShare runs.
        SharedState.shareUrl = "http://share.example:8106/app/views/sharePage" + shareUserId;
        SharedState.shareTitle = nickName+"送您一个速连现金红包！戳我领取！";
        SharedState.shareText = "免流量看新闻，看视频，赚零花，赶紧来试试！";
        SharedState.shareBitmap = BitmapFactory.decodeResource(
            context.getResources(), R.drawable.share_default);
        BaseBrowserActivity.showShare(layoutHeader,2);
    }

    @OnClick(R.id.item_comment)
    void toComment() {
        userManager.openComment(context);
    }

    @OnClick(R.id.item_order)
    void toOrderList() {
        userManager.showOrders(context);
    }

    @OnClick(R.id.item_coupon)
    void toCouponList() {
        userManager.showVouchers(context);
    }

    @OnClick(R.id.item_download)
    void toDownload() {
        FileManagerActivity.start(context);
    }

    @OnClick(R.id.item_feedback)
    void toFeedback() {
        FeedbackActivity.start(context);
    }
}
