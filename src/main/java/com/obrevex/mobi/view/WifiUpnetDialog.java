/*
 * Dialog with a fixed layout, a close icon that dismisses it, and an update button whose action
 * comes from setUpdateListener; the views are bound in the constructor.
 */
package com.obrevex.mobi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obrevex.mobi.R;

public class WifiUpnetDialog extends Dialog {
    Button okButton;
    ImageView closeButton;
    Context context;

    public WifiUpnetDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
        this.setContentView(R.layout.wifi_upnet_dialog);
        initViews();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void initViews(){
        okButton = (Button)findViewById(R.id.wifi_sign_dialog_ok_btn_updata);
        closeButton = (ImageView)findViewById(R.id.wifi_close_img_nowifi);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiUpnetDialog.this.dismiss();
            }
        });
    }
    /**
     * The button is not wired until this is called, and the listener must dismiss the dialog
     * itself if that is wanted.
     */
    public void setUpdateListener(View.OnClickListener listener){
        okButton.setOnClickListener(listener);
    }
}
