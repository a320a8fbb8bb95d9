/*
 * Dialog with a settable title, an OK button whose action the caller supplies, and a close icon
 * that dismisses it. The layout is set and the views are found in the constructor, so the setters
 * work before show().
 */
package com.obrevex.mobi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.mobi.R;

public class WifiMsgDialog extends Dialog {
    TextView titleView;
    Button okButton;
    ImageView closeButton;
    Context context;
    public WifiMsgDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
        // The content view must be set before initViews, whose findViewById lookups would
        // otherwise return null.
        this.setContentView(R.layout.wifi_msg_dialog);
        initViews();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public void initViews(){
        titleView = (TextView)findViewById(R.id.wifi_msg_title_tv);
        okButton = (Button)findViewById(R.id.wifi_msg_ok_btn);
        closeButton = (ImageView)findViewById(R.id.wifi_close_img);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiMsgDialog.this.dismiss();
            }
        });
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's title text instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title){
        titleView.setText(title);
    }
    public void setOkListener(View.OnClickListener listener){
        okButton.setOnClickListener(listener);
    }
}
