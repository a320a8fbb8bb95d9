/*
 * Empty LinearLayout subclass that adds nothing beyond the plain constructor.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.widget.LinearLayout;

public class WebLayoutView extends LinearLayout {


    public WebLayoutView(Context context) {
        super(context);
    }




}
