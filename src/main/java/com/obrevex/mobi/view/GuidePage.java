/*
 * One page of the guide: the view_guide_page layout, with a top image and a start button, inflated
 * into this RelativeLayout.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class GuidePage extends RelativeLayout {

    @Bind(R.id.image_top)
    ImageView mImageTop;
    @Bind(R.id.btn_start)
    Button mBtnStart;

    public GuidePage(Context context) {
        this(context, null);
    }

    public GuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_guide_page, this);
        // Binds after inflation so that image_top and btn_start exist; both setters below depend
        // on this.
        ButterKnife.bind(this);
    }

    public void setImageResource(int resourceId) {
        mImageTop.setImageResource(resourceId);
    }

    /**
     * The button is made visible here. Pages that never call this keep whatever visibility the
     * layout gives the button.
     */
    public void setButtonClick(View.OnClickListener onClickListener) {
        mBtnStart.setOnClickListener(onClickListener);
        mBtnStart.setVisibility(VISIBLE);
    }
}
