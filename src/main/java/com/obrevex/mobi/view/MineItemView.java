/*
 * A settings-style row with an optional icon, a title, a state text and a right arrow, configured
 * from the mi_icon, mi_label, mi_state and mi_withArrow XML attributes. The constructor inflates
 * view_mine_item, reads the attributes and passes them to setData. The arrow's visibility is set
 * only when a state text is set, and it follows the showStateArrow flag.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.mobi.R;

public class MineItemView extends FrameLayout {

    ImageView icon;
    TextView titleText;
    TextView stateText;
    View rightArrow;

    /**
     * Read once from mi_withArrow, with false as the default; setStateText uses it on every call.
     */
    boolean showStateArrow;

    public MineItemView(Context context) {
        this(context, null);
    }

    public MineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_mine_item, this);
        icon = (ImageView) findViewById(R.id.item_img);
        titleText = (TextView) findViewById(R.id.item_text);
        stateText = (TextView) findViewById(R.id.item_state);
        rightArrow = findViewById(R.id.item_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        Drawable drawable = typedArray.getDrawable(R.styleable.MineItemView_mi_icon);
        String title = typedArray.getString(R.styleable.MineItemView_mi_label);
        String state = typedArray.getString(R.styleable.MineItemView_mi_state);
        // Read before setData, because setData may call setStateText, which needs this flag.
        showStateArrow = typedArray.getBoolean(R.styleable.MineItemView_mi_withArrow, false);
        setData(drawable, title, state);
        typedArray.recycle();
    }

    public void setData(Drawable drawable, String title, String subTitle) {
        // A null drawable leaves the icon as the layout defines it; this method never hides the
        // icon.
        if (drawable != null) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(drawable);
        }
        titleText.setText(title);
        // An empty or null state text leaves both the state view and the arrow untouched.
        if (!TextUtils.isEmpty(subTitle)) {
            setStateText(subTitle);
        }
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    public void setStateText(String text) {
        stateText.setText(text);
        rightArrow.setVisibility(showStateArrow ? VISIBLE : GONE);
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTextSize(int size) {
        titleText.setTextSize(size);
    }

    public String getStateText() {
        // Reads the text back from the TextView, so it returns whatever the state view currently
        // shows.
        return stateText.getText().toString();
    }
}
