/*
 * Dialog with a fixed layout, an OK button whose action the caller sets, and a close icon that
 * dismisses it; the views are bound in the constructor so setOkListener works before show().
 */
package com.obrevex.mobi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obrevex.mobi.R;

public class WifiSignDialog extends Dialog {
    Button okButton;
    ImageView closeButton;
    Context context;
    public WifiSignDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
        this.setContentView(R.layout.wifi_sign_dialog);
        initViews();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * The close icon dismisses by itself. The OK button does nothing until setOkListener is
     * called, and even then it dismisses only if the listener does so.
     */
    public void initViews(){
        okButton = (Button)findViewById(R.id.wifi_sign_dialog_ok_btn);
        closeButton = (ImageView)findViewById(R.id.wifi_close_img_sign);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiSignDialog.this.dismiss();
            }
        });
    }

    public void setOkListener(View.OnClickListener listener){
        okButton.setOnClickListener(listener);
    }
}
