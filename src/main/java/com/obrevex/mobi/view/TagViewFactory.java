/*
 * Lazily created single instance that builds plain wrap-content text views styled as tags, with a
 * stroked background and 16sp dark grey text.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.mobi.R;

public class TagViewFactory {
    private Context context;

    /**
     * The first caller's context is kept for all later calls; any context passed after that is
     * ignored.
     */
    public static TagViewFactory getInstance(Context context) {
        if (instance == null) {
            instance = new TagViewFactory(context);
        }
        return instance;
    }

    private static TagViewFactory instance;

    private TagViewFactory(Context context) {
        this.context = context;
    }

    public View createTagView(String tagText) {
        TextView tvTag = new TextView(context);
        tvTag.setText(tagText);
        // A bare setTextSize value is in sp, so the text follows the user's font scale.
        tvTag.setTextSize(16);

        tvTag.setBackgroundResource(R.drawable.view_shape_stroke);

        tvTag.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTag.setLayoutParams(params);

        return tvTag;
    }
}
