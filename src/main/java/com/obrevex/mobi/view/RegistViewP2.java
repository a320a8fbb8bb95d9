/*
 * Second registration step: a layout with a password field and a repeat field, each with a clear
 * button. Clicks arrive through ButterKnife. The confirm handler hashes both entries with MD5,
 * requires the first to be non-empty and both hashes to match, then passes the hash to the owning
 * RegisterActivity's submitSecret. The activity given to the constructor is kept for toasts, for
 * finishing on cancel and for submission.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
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
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.Md5Utils;

public class RegistViewP2 extends LinearLayout implements  TextView.OnEditorActionListener{

    @Bind(R.id.regist_p2_secret_et)
    EditText secretEditText;
    @Bind(R.id.regist_p2_secret_delete_btn)
    ImageView secretDeleteBtn;
    @Bind(R.id.regist_p2_secret_et2)
    EditText secretAgainEditText;
    @Bind(R.id.regist_p2_secret_delete_btn2)
    ImageView secretAgainDeleteBtn;


    private RegisterActivity activity;

    @OnClick(R.id.regist_p2_cannel_btn)
    public void cannelButton() {
        activity.finish();
    }

    @OnClick(R.id.regist_p2_secret_delete_btn)
    public void deleteSecret() {
        // getSecret returns a hash rather than the text, but emptiness carries through because
        // empty input maps to an empty string.
        if (!TextUtils.isEmpty(getSecret()))
            secretEditText.setText("");
    }

    @OnClick(R.id.regist_p2_secret_delete_btn2)
    public void deleteSecretAgain() {
        if (!TextUtils.isEmpty(getSecretAgain()))
            secretAgainEditText.setText("");
    }

    @OnClick(R.id.regist_p2_sureregist_btn)
    public void sureButton() {
        String secret = getSecret();
        if (TextUtils.isEmpty(secret)) {
            AppUtils.showToast(activity, "请设置密码");
            return;
        }
        // Both sides are hashes, so equal hashes stand for equal typed passwords; an empty repeat
        // field gives "" and fails against a non-empty first hash.
        if (!secret.equals(getSecretAgain())) {
            AppUtils.showToast(activity, "两次输入的密码不一致");
            return;
        }
        activity.submitSecret(secret);
    }

    /**
     * Hashes only non-empty input, so callers can still test the result with TextUtils.isEmpty.
     */
    private String getSecret() {
        String str = secretEditText.getText().toString();
        return TextUtils.isEmpty(str) ? "" : Md5Utils.md5(str);
    }

    private String getSecretAgain() {
        String str = secretAgainEditText.getText().toString();
        return TextUtils.isEmpty(str) ? "" : Md5Utils.md5(str);
    }

    public RegistViewP2(RegisterActivity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_register_part2, this);
        // Binding must follow inflate, because the ids are looked up among the children just added
        // to this layout.
        ButterKnife.bind(this);
        // The transformation method is applied after setInputType, since changing the input type
        // can replace the transformation; masking comes from PasswordTransformationMethod here.
        secretEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        secretEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        secretAgainEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        secretAgainEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        secretEditText.setOnEditorActionListener(this);
        secretAgainEditText.setOnEditorActionListener(this);

        secretEditText.addTextChangedListener(new ClearButtonWatcher(secretDeleteBtn));
        secretAgainEditText.addTextChangedListener(new ClearButtonWatcher(secretAgainDeleteBtn));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action to its default handling, so hiding the keyboard is the
        // only extra step.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(v);
        }
        return false;
    }
}
