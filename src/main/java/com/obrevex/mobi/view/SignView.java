/*
 * Day cell of a sign-in row. It inflates two text views, and setSignState shows either a claimed
 * state or the day number and its reward.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevex.mobi.R;

public class SignView extends FrameLayout {
    TextView upText;
    TextView downText;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_sign, this);

        upText = (TextView) findViewById(R.id.text_up);
        downText = (TextView) findViewById(R.id.text_down);

    }

    public void setSignState(int day, boolean isFinish) {
        if (isFinish) {
            upText.setText("");
            upText.setBackgroundResource(R.drawable.nike);
            downText.setText("已领");
            downText.setTextColor(Color.parseColor("#00c6ff"));
        } else {
            upText.setText(day + "天");
            upText.setBackgroundResource(R.drawable.oval_gray_5);
            // The amount is the day number, capped at 7, placed after "0.0": day 3 shows 0.03元 and
            // day 9 is capped to 0.07元.
            downText.setText("0.0" + ((day > 7) ? 7 : day) + "元");
            downText.setTextColor(Color.parseColor("#999999"));
        }

    }
}
