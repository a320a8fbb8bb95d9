package com.obrevex.mobi.base.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup over a content view; an outside tap or Back closes it.
 */
public class BasePopupView extends PopupWindow {

    protected View contentView;

    public BasePopupView(View contentView) {
        this(contentView, false);
    }

    /**
     * @param fullHeight true for a full-height overlay, else the content's own height
     */
    public BasePopupView(View contentView, boolean fullHeight) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentView = contentView;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
