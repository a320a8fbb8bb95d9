/*
 * Shows the logged-in user's avatar, name, nickname, gender and area, and lets the nickname,
 * gender and address rows be changed in place. refreshUserInfo fills the rows from
 * SessionManager's current user and only then registers the click listeners. With no user, the
 * rows stay empty and do not respond. onClick opens an input dialog or a gender popup, and each
 * result is written back to the row's displayed text.
 */
package com.obrevex.mobi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.view.InputDialog;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.UserModel;
import com.obrevex.mobi.view.GenderPopupWindow;
import com.obrevex.mobi.view.MineItemView;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Bind(R.id.toolbar)
    View toolbar;
    /**
     * 个人信息-头像
     */
    @Bind(R.id.item_avatar)
    View viewAvatar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    /**
     * 个人信息-姓名
     */
    @Bind(R.id.miv_name)
    MineItemView mivName;
    /**
     * 个人信息-昵称
     */
    @Bind(R.id.miv_nick)
    MineItemView mivNick;
    /**
     * 个人信息-性别
     */
    @Bind(R.id.miv_gender)
    MineItemView mivGender;
    /**
     * 个人信息-地址
     */
    @Bind(R.id.miv_address)
    MineItemView mivAddress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserModel user = SessionManager.getInstance().getUser();
        if (user != null) {
            AppUtils.loadAvatar(ivAvatar, user.getImage());
            mivName.setStateText(user.getUsername());
            // Name and nickname both show the username.
            mivNick.setStateText(user.getUsername());
            mivGender.setStateText(user.getSex() == 0 ? "" : "");
            mivAddress.setStateText(user.getArea());

            viewAvatar.setOnClickListener(this);
            mivAddress.setOnClickListener(this);
            mivGender.setOnClickListener(this);
            mivNick.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miv_nick:
                // The dialog starts with the current nickname, and the entered text only replaces
                // what the row shows.
                InputDialog.show(mContext, mivNick.getStateText(), new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String text) {
                        mivNick.setStateText(text);
                    }
                });
                break;
            case R.id.miv_gender:
                // The popup opens with 1 or 0 chosen from the row's current text and is anchored
                // below the toolbar. The selected value is turned back into row text.
                boolean male = "".equals(mivGender.getStateText());
                GenderPopupWindow genderWindow = new GenderPopupWindow(mContext);
                genderWindow.setGenderAndListener(male ? 1 : 0, new GenderPopupWindow.OnGenderSelectListener() {
                    @Override
                    public void onGenderSelected(int gender) {
                        mivGender.setStateText(gender == 1 ? "" : "");
                    }
                });
                genderWindow.showAsDropDown(toolbar);
                break;
            case R.id.miv_address:
                // Same flow as the nickname row, applied to the address row.
                InputDialog.show(mContext, mivAddress.getStateText(), new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String text) {
                        mivAddress.setStateText(text);
                    }
                });
                break;
        }
    }
}
