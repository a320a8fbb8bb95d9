/*
 * Shows a feedback form and posts its text with ApiClient.feedback when the submit view is tapped.
 * On success it toasts a thank-you and finishes; on error it toasts the server message and stays
 * open, so the user can submit again.
 */
package com.obrevex.mobi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.util.AppUtils;

/**
 * Sends the user's feedback text to the server and closes.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText contentEditText = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at each tap, not once in onCreate, so what is sent is the box's
                // content when submit is pressed; an empty box is sent as an empty string.
                ApiClient.feedback(contentEditText.getText().toString(), new ResponseCallback<SuccessResponse>() {
                    @Override
                    public void onSuccess(SuccessResponse response) {
                        AppUtils.showToast(mContext, "感谢您的反馈！");
                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        AppUtils.showToast(mContext, "提交失败！" + message);
                    }
                });
            }
        });
    }
}
