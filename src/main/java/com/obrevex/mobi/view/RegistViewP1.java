/*
 * First page of a registration flow: collects a phone number and a verification code and passes
 * both to RegisterActivity.goNextStep. Tapping the get-code text starts a 60-second countdown on a
 * background thread. The thread posts one message per second to a Handler created with the view,
 * which relabels and disables the text, and a final message re-enables it. The code request itself
 * goes through ApiClient.sendCheckCode. Cancel unbinds the views, ends the countdown loop and
 * finishes the activity.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevex.mobi.R;
import com.obrevex.mobi.activity.RegisterActivity;
import com.obrevex.mobi.callback.ClearButtonWatcher;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.Logger;

public class RegistViewP1 extends LinearLayout implements TextView.OnEditorActionListener {

    /**
     * The two length limits feed the input filters in initViews; tickWhat and finishWhat are final
     * with constant initialisers, which lets the Handler use them as case labels.
     */
    private final int phoneMaxLength = 11;
    private final int codeMaxLength = 6;
    private final int tickWhat = 88;
    private final int finishWhat = 89;
    /**
     * Matches 11 digits starting with 1 and a second digit of 3, 4, 5, 7 or 8; String.matches
     * requires the whole text to match.
     */
    private final String phonePattern = "[1][34578]\\d{9}";

    private RegisterActivity registerActivity;

    @Bind(R.id.regist_p1_cannel_btn)
    ImageView cannelBtn;

    @Bind(R.id.regist_p1_phone_et)
    EditText phoneEditText;

    @Bind(R.id.regist_p1_phone_delete_btn)
    ImageView phoneDeleteBtn;

    @Bind(R.id.regist_p1_code_et)
    EditText codeEditText;

    @Bind(R.id.regist_p1_code_delete_btn)
    ImageView codeDeleteBtn;

    @Bind(R.id.regist_p1_getCode_tv)
    TextView getCodeTextView;

    /**
     * Written by cannel on the main thread and read by the countdown thread's loop, hence
     * volatile.
     */
    private volatile int countdownSeconds;

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: starting at 60, each pass decrements before sending, so the ticks carry 59
            // down to 0, one per second; after the 0 tick and its sleep the check fails and
            // finishWhat follows. A value of -1 ends the loop at the next check, after the current
            // sleep.
            for (countdownSeconds = 60; countdownSeconds > 0; ) {
                countdownSeconds--;
                Message msg = new Message();
                msg.what = tickWhat;
                msg.arg1 = countdownSeconds;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.sendEmptyMessage(finishWhat);
        }
    };

    /**
     * Messages run on the looper of the thread that built the view, where views may be touched;
     * the null checks cover messages arriving after cannel has unbound getCodeTextView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case tickWhat:
                    if (getCodeTextView != null) {
                        getCodeTextView.setTextSize(14);
                        getCodeTextView.setText(msg.arg1 + "S后重新获取");
                        getCodeTextView.setTextColor(Color.GRAY);
                        getCodeTextView.setClickable(false);
                    }
                    break;
                case finishWhat:
                    if (getCodeTextView != null) {
                        getCodeTextView.setTextSize(15);
                        getCodeTextView.setText("获取验证码");
                        getCodeTextView.setTextColor(Color.parseColor("#666666"));
                        getCodeTextView.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public RegistViewP1(RegisterActivity activity) {
        super(activity);
        registerActivity = activity;
        initViews();
    }

    @OnClick(R.id.regist_p1_cannel_btn)
    public void cannel() {
        // Unbinding first leaves any remaining countdown messages with a null text view, which the
        // handler skips.
        ButterKnife.unbind(this);
        this.countdownSeconds = -1; //stop the thread!
        registerActivity.finish();
    }

    @OnClick(R.id.regist_p1_phone_delete_btn)
    public void deletePhone() {
        if (!TextUtils.isEmpty(getPhone())) {
            phoneEditText.setText("");
        }
    }

    @OnClick(R.id.regist_p1_code_delete_btn)
    public void deleteCode() {
        if (!TextUtils.isEmpty(getCode())) {
            codeEditText.setText("");
        }
    }

    @OnClick(R.id.regist_p1_getCode_tv)
    public void getCodeFromServer() {
        // startCountdown runs before the request, so the text is disabled at once; sendCheckCode
        // gets the current phone text whether or not the countdown started, and its results are
        // only logged.
        startCountdown();
        ApiClient.sendCheckCode(getPhone(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleCodeSent((SuccessResponse)object);
            }

            public void handleCodeSent(SuccessResponse response) {
                Logger.info("sendRegisterCheckCode onSuccess");
            }

            @Override
            public void onError(int errno, String msg) {
                Logger.error("sendRegisterCheckCode onError " + msg);
            }
        });
    }

    @OnClick(R.id.regist_p1_next_btn)
    public void click() {
        // Moving on needs only a non-empty code; phone and code go to RegisterActivity as typed.
        if (isCodeFilled()) {
            registerActivity.goNextStep(getPhone(), getCode());
        }
    }

    // Both read "" once cannel() has unbound the views, so a later tap does nothing.
    private String getPhone() {
        return phoneEditText == null ? "" : phoneEditText.getText().toString();
    }

    private String getCode() {
        return codeEditText == null ? "" : codeEditText.getText().toString();
    }

    private void initViews() {
        LayoutInflater li = (LayoutInflater) registerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.activity_register_part1, this);

        // bind must follow inflate, since it looks the ids up among the inflated children.
        ButterKnife.bind(this);
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Length filters cap input at 11 phone digits and 6 code digits.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneMaxLength)});
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeMaxLength)});
        phoneEditText.setOnEditorActionListener(this);
        codeEditText.setOnEditorActionListener(this);
        phoneEditText.addTextChangedListener(new ClearButtonWatcher(phoneDeleteBtn));
        codeEditText.addTextChangedListener(new ClearButtonWatcher(codeDeleteBtn));
    }

    private void startCountdown() {
        // The button is unclickable from the tap on, so one countdown thread runs at a time.
        if (isPhoneValid()) {
            getCodeTextView.setClickable(false);
            new Thread(countdownRunnable).start();
        }
    }

    private Boolean isPhoneValid() {
        // The length test plus the 11-character filter means exactly 11 digits; for example
        // 13800000000 passes, while 12800000000 fails on its second digit.
        return !TextUtils.isEmpty(getPhone()) && getPhone().length() >= 11 && getPhone().matches(phonePattern) ? true : false;
    }

    private Boolean isCodeFilled() {
        return TextUtils.isEmpty(getCode()) ? false : true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(v);
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }
}
