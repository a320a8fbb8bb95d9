/*
 * A popup for switching gender; the listener receives 0 for male and 1 for female. Every tap
 * dismisses the popup, but the listener is called only when the tapped choice differs from the
 * current gender.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.view.BasePopupView;

public class GenderPopupWindow extends BasePopupView {

    public interface OnGenderSelectListener {
        void onGenderSelected(int gender);
    }

    private int gender;
    private OnGenderSelectListener listener;

    public GenderPopupWindow(Context context) {
        super(View.inflate(context, R.layout.popup_gender, null));
        ButterKnife.bind(this, getContentView());
    }

    /**
     * Call this before any tap, or the listener is null and never fires. gender is the current
     * value that each click compares against.
     */
    public void setGenderAndListener(int gender, OnGenderSelectListener listener) {
        this.gender = gender;
        this.listener = listener;
    }

    @OnClick(R.id.tv_male)
    void onMaleClick() {
        // Fires only when switching from 1 to male. With gender 0 or any other value, the tap just
        // dismisses the popup.
        if (gender == 1 && listener != null) {
            listener.onGenderSelected(0);
        }
        dismiss();
    }

    @OnClick(R.id.tv_female)
    void onFemaleClick() {
        if (gender == 0 && listener != null) {
            listener.onGenderSelected(1);
        }
        dismiss();
    }
}
