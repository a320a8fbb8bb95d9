package com.obrevex.mobi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.sharesdk.ShareUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obrevex.mobi.R;
import com.obrevex.mobi.adapter.RegistAdapter;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.BaseViewPager;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.util.ActivityLauncher;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.MainThread;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.view.RegistViewP1;
import com.obrevex.mobi.view.RegistViewP2;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Register or log in: phone and SMS code on the first page, the password on the second. The
 * server logs a new or a known phone in. Below the pages, 微信 (platform 1) logs in instead.
 */
public class RegisterActivity extends BaseActivity {

    private BaseViewPager viewPager;
    /**
     * phone and code stay null until goNextStep runs; submitSecret sends whatever they hold, so it
     * depends on that call coming first.
     */
    private String phone;
    private String code;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (BaseViewPager) findViewById(R.id.regist_viewpager);
        // With swiping off, only goNextStep moves between the pages.
        viewPager.setScrollble(false);
        viewPager.setAdapter(new RegistAdapter(this,
                Arrays.<View>asList(new RegistViewP1(this), new RegistViewP2(this))));
        findViewById(R.id.regist_wechat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Platform 1 here must match the 1 passed to getUserId and checkThirdLogin below.
                // Error and cancel only toast; the server login runs only on completion.
                ShareUtils.auth(1, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        loginWithWechat();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        AppUtils.showToast(mContext, "登录失败！");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        AppUtils.showToast(mContext, "登录取消！");
                    }
                });
            }
        });
    }

    private void loginWithWechat() {
        // The user id is read from ShareUtils after authorization has completed, which is why this
        // runs only from onComplete.
        ApiClient.checkThirdLogin(1, ShareUtils.getUserId(1), new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // The token and the platform login are two calls here, while submitSecret passes
                // both to loginWithToken at once.
                SessionManager.getInstance().saveToken(response.getToken());
                SessionManager.getInstance().loginWithPlatform(1, response.getUser());
                ActivityLauncher.launchMainActivityWithUri(appContext, "topnews://mine");
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                AppUtils.showToast(mContext, "登录失败！" + message);
            }
        });
    }

    public void goNextStep(String phone, String code) {
        this.phone = phone;
        this.code = code;
        // Index 1 is the second page, the password page.
        viewPager.setCurrentItem(1);
    }

    public void submitSecret(String md5Password) {
        ApiClient.register(phone, code, md5Password, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // A server error only toasts, and the entered phone and code stay in the fields
                // for another try.
                SessionManager.getInstance().loginWithToken(response.getToken(), response.getUser());
                ActivityLauncher.launchMainActivityWithUri(appContext, "topnews://mine");
                // Posted after 144, so the mine tab shows the user under the invite popup.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Message.obtain takes a pooled Message; what = 151 is the only field set
                        // before it is sent on the bus.
                        Message message = Message.obtain();
                        message.what = 151;
                        MessageBus.getInstance().send(message);
                    }
                });
                // finish runs right away, while the posted runnable runs later on the main thread.
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                AppUtils.showToast(mContext, "注册失败！" + message);
            }
        });
    }
}
