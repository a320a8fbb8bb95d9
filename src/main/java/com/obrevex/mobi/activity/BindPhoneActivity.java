/*
 * Binds a phone number to the signed-in user with an SMS code. requestVerifyCode checks the
 * number, asks ApiClient to send a code and starts a 60-second countdown on the code text; the
 * codeSending flag blocks new requests while it runs. login checks both fields and calls
 * ApiClient.bindPhone with the current user's id. On success it stores the returned token and
 * user, opens the main screen at the mine page, posts a bus message and closes. onDestroy stops
 * any countdown that is still running.
 */
package com.obrevex.mobi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.obrevex.mobi.R;
import com.obrevex.mobi.callback.ClearButtonWatcher;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.view.InputDialog;
import com.obrevex.mobi.util.ActivityLauncher;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.model.SuccessResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class BindPhoneActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @Bind(R.id.login_phone_et)
    EditText phoneNumEditText;

    @Bind(R.id.login_secret_et)
    EditText secretEditText;

    @Bind(R.id.login_findsec_tv)
    TextView verifyCodeTextView;

    @Bind(R.id.btn_bind)
    Button btnBind;

    @Bind(R.id.login_phone_delete_btn)
    ImageView phoneDelete;

    @Bind(R.id.login_sec_delete_btn)
    ImageView secretDelete;

    /**
     * Holds the running countdown so that onDestroy can unsubscribe it and stop updates to a
     * destroyed view.
     */
    private Subscription countdownSubscription;

    /**
     * True from a send until the countdown completes or errors. A failed send request does not
     * reset it, so the countdown still runs its full length.
     */
    private boolean codeSending;

    /**
     * Created in login and dismissed by whichever bind callback fires.
     */
    private Dialog loadingDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @OnClick(R.id.login_findsec_tv)
    public void requestVerifyCode() {
        if (codeSending)
            return;
        // An invalid number only shows a toast, and codeSending stays false so the user can retry
        // at once.
        if (!AppUtils.isMobileNumber(getPhoneInput())) {
            Toast.makeText(this, "手机号不正确！", Toast.LENGTH_SHORT).show();
        } else {
            codeSending = true;
            verifyCodeTextView.setTextSize(14);
            verifyCodeTextView.setTextColor(Color.GRAY);
            ApiClient.sendCheckCode(getPhoneInput(), new ResponseCallback<SuccessResponse>() {
                @Override
                public void onSuccess(SuccessResponse baseResponse) {
                    handleSuccess(baseResponse);
                }

                public void handleSuccess(SuccessResponse baseResponse) {
                    Logger.info("sendRegisterCheckCode onSuccess");
                }

                @Override
                public void onError(int errorCode, String message) {
                    Logger.error("sendRegisterCheckCode onError " + message);
                    Toast.makeText(BindPhoneActivity.this, "获取验证码失败！", Toast.LENGTH_SHORT).show();
                }
            });
            // interval emits 0 at once and then one value per second. limit(61) keeps 0 to 60,
            // which map turns into 60 down to 0, so the text goes from 60S to 0S over 60 seconds
            // before onCompleted restores the label. observeOn puts every tick on the main thread,
            // where the TextView may be changed.
            countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .limit(61)
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            return toRemainingSeconds(aLong);
                        }

                        public Long toRemainingSeconds(Long second) {
                            return 60L - second;
                        }
                    })
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            Logger.info("interval onCompleted");
                            // Resets the flag and the label to the same idle state as onError.
                            codeSending = false;
                            verifyCodeTextView.setTextSize(15);
                            verifyCodeTextView.setText("获取验证码");
                            verifyCodeTextView.setTextColor(Color.parseColor("#666666"));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("interval onError " + e.getMessage());
                            codeSending = false;
                            verifyCodeTextView.setTextSize(15);
                            verifyCodeTextView.setText("获取验证码");
                            verifyCodeTextView.setTextColor(Color.parseColor("#666666"));
                        }

                        @Override
                        public void onNext(Long second) {
                            showCountdown(second);
                        }

                        public void showCountdown(Long second) {
                            Logger.info("interval onNext " + second);
                            verifyCodeTextView.setText(second + "S后重新获取");
                        }
                    });
        }
    }


    @OnClick(R.id.btn_bind)
    public void login() {
        if (!isLoginInputValid()) {
            Toast.makeText(this, "用户名或验证码填写错误！", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog = InputDialog.show(this, "绑定中...");

            // getUser() must return a user, so this screen assumes someone is already signed in.
            ApiClient.bindPhone(SessionManager.getInstance().getUser().getId(), getPhoneInput(), getSecretInput(), new ResponseCallback<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse baseResponse) {
                    handleSuccess(baseResponse);
                }

                public void handleSuccess(LoginResponse response) {
                    Logger.info("login onSuccess");
                    loadingDialog.dismiss();
                    final String token = response.getToken();
                    // The token and user returned by the server replace the current session before
                    // the main screen is opened.
                    SessionManager.getInstance().loginWithToken(token, response.getUser());
                    ActivityLauncher.launchMainActivityWithUri(appContext, "topnews://mine");
                    Toast.makeText(context, "绑定成功！", Toast.LENGTH_SHORT).show();

                    // The message is posted after the session update, so receivers see the new
                    // user.
                    Message msg = Message.obtain();
                    msg.what = 147;
                    msg.arg1 = 1;
                    msg.arg2 = 6;
                    MessageBus.getInstance().send(msg);
                    BindPhoneActivity.this.finish();
                }

                @Override
                public void onError(int errorCode, String message) {
                    Logger.error("login onError " + message);
                    loadingDialog.dismiss();
                    Toast.makeText(BindPhoneActivity.this, "绑定失败！" + message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.login_phone_delete_btn)
    public void phoneDelete() {
        phoneNumEditText.setText("");
    }

    @OnClick(R.id.login_sec_delete_btn)
    public void secretDelete() {
        secretEditText.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone field is prefilled from the session. Each ClearButtonWatcher gets the icon it
        // controls for its field.
        codeSending = false;
        final String phone = SessionManager.getInstance().getPhone();
        phoneNumEditText.setText(phone);
        phoneNumEditText.setOnEditorActionListener(this);
        secretEditText.setOnEditorActionListener(this);
        phoneNumEditText.addTextChangedListener(new ClearButtonWatcher(phoneDelete));
        secretEditText.addTextChangedListener(new ClearButtonWatcher(secretDelete));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    private String getPhoneInput() {
        return phoneNumEditText.getText().toString();
    }

    private String getSecretInput() {
        return secretEditText.getText().toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden on Done, and the method returns false so the action is not
        // consumed and default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideSoftKeyboard();
        }
        return false;
    }

    private boolean isLoginInputValid() {
        String phone = getPhoneInput();
        // Needs a non-empty code and a number that passes isMobileNumber. An empty code returns
        // false without checking the number.
        return TextUtils.isEmpty(getSecretInput()) ? false : AppUtils.isMobileNumber(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending ticks, so no countdown callback touches verifyCodeTextView
        // after the view is gone.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }
}
