/*
 * Password entry panel for joining a Wi-Fi network, with a password field, a show-password box, a
 * share box and a connect button. setWifiInfo stores the security type that decides when the
 * button is enabled, and setOnConnectListener supplies the receiver of the entered password. On
 * click the keyboard is hidden and the listener gets the text and the share choice.
 * setConnectError marks the field after a failed attempt.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrevex.mobi.R;
import com.obrevex.mobi.impl.AccessPoint;

public class WifiPasswordInputView extends LinearLayout {

	private Context context;
	private View connectButton;
	private int securityType;
	private AccessPoint.PskType pskType;
	private EditText passwordInput;
	private CheckBox showPasswordCheck;
	private CheckBox sharePasswordCheck;
	private PasswordConnectListener connectListener;

	public WifiPasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_input_password, this);
		this.context = context;
		findViews();
		// Listeners are bound after findViews, since they use the fields it fills.
		bindListeners();
	}

	private void findViews() {
		passwordInput = (EditText) findViewById(R.id.edit_input_pwd);
		showPasswordCheck = (CheckBox) findViewById(R.id.checkbox_show_pwd);
		sharePasswordCheck = (CheckBox) findViewById(R.id.checkbox_share_pwd);
		connectButton = findViewById(R.id.btn_connect);
	}

	private void bindListeners() {
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				passwordInput.getText().toString();
				// The length is checked only on each edit, so a later setWifiInfo takes effect at
				// the next edit rather than at once; any security type other than the two tested
				// leaves the button enabled.
				int len = editable.length();
				// Security type 1 needs a non-empty password, type 2 at least 8 characters
				if (securityType == AccessPoint.SECURITY_WEP && len == 0
						|| securityType == AccessPoint.SECURITY_PSK && len < 8) {
					connectButton.setEnabled(false);
				}
				else {
					connectButton.setEnabled(true);
				}
			}
		});

		showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Puts the cursor back at the end of the text after the input type change.
				passwordInput.setSelection(passwordInput.getText().length());
			}
		});

		connectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a listener the click does nothing, and the keyboard stays open.
				if(connectListener != null) {

					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passwordInput.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

					connectListener.onConnect(
							passwordInput.getText().toString(),
							sharePasswordCheck.isChecked());
				}
			}
		});
	}

	public void setWifiInfo(String ssid, int security, AccessPoint.PskType pskType) {

		this.securityType = security;
		this.pskType = pskType;
	}

	public void setOnConnectListener(PasswordConnectListener listener) {
		this.connectListener = listener;
	}

	public void setConnectError() {
		// The error is shown on the field itself, and the text is not cleared.
		passwordInput.setError("密码出错,请重新输入");
	}

	public interface PasswordConnectListener {
		void onConnect(String password, boolean forShare);
	}
}
