/*
 * Lists the account's bindings. The phone row opens BindPhoneActivity. Each platform row's label,
 * state text and click listener depend on whether ShareUtils reports that platform bound. Each
 * position in bindItems is passed to ShareUtils as the platform index, so the order QQ, WeChat,
 * Weibo ties each row to that index. A bound row asks for confirmation before unbinding, and an
 * unbound row starts authorization. Both paths redraw only their own row.
 */
package com.obrevex.mobi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.ShareUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.view.MineItemView;

import java.util.HashMap;

import uk.me.lewisdeane.ldialogs.a;

/**
 * Shows the bind state of the phone number and of three sign-in platforms. All rows are rebuilt on
 * every resume, and a platform row after its own bind or unbind.
 */
public class BindActivity extends BaseActivity {
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.item_phone)
    MineItemView mivPhone;
    @Bind(R.id.item_qq)
    MineItemView mivQQ;
    @Bind(R.id.item_wechat)
    MineItemView mivWechat;
    @Bind(R.id.item_weibo)
    MineItemView mivWeibo;

    private MineItemView[] bindItems;

    @OnClick(R.id.item_phone)
    void bindPhone() {
        BindPhoneActivity.start(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindItems = new MineItemView[]{mivQQ, mivWechat, mivWeibo};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up a phone number bound in BindPhoneActivity when the
        // user comes back to this screen.
        refreshBindStates();
    }

    private void refreshBindStates() {
        for (int i = 0; i < bindItems.length; i++) {
            refreshBindItem(i);
        }
        refreshPhoneState();
    }

    private void refreshPhoneState() {
        String phone = SessionManager.getInstance().getPhone();
        // A null or empty phone counts as unbound and shows the prompt texts; otherwise the row
        // shows the number with the unbind label. Either way the click still opens
        // BindPhoneActivity.
        if (TextUtils.isEmpty(phone)) {
            mivPhone.setText("手机号码");
            mivPhone.setStateText("点击绑定");
        } else {
            mivPhone.setText(phone);
            mivPhone.setStateText("解绑");
        }
    }

    /**
     * Each call replaces the row's click listener, so the row's action matches the bind state read
     * here. The final index is captured by the listeners so that their callbacks redraw this same
     * row.
     */
    private void refreshBindItem(final int index) {
        final String platformName = ShareUtils.getName(index);
        final MineItemView item = bindItems[index];
        if (ShareUtils.isBind(index)) {
            String nickname = ShareUtils.getUserName(index);
            item.setText(nickname);
            item.setStateText("解绑");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final a dialog = new a(context);
                    dialog.a("“WiFi探探”与“" + platformName + "”解除绑定？");
                    dialog.b(getString(R.string.cancel));
                    dialog.c(getString(R.string.confirm));
                    dialog.a(new a.a_2() {
                        @Override
                        public void a() {
                            // Re-reading the row right after unBind switches it to the platform
                            // name, the bind prompt and the authorize listener.
                            ShareUtils.unBind(index);
                            refreshBindItem(index);
                            dialog.cancel();
                        }

                        @Override
                        public void b() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            item.setText(platformName);
            item.setStateText("点击绑定");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result arrives through the listener. Error and cancel only show a toast
                    // and leave the row unbound, while success redraws it.
                    ShareUtils.auth(index, new PlatformActionListener() {

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Logger.error("auth onError " + platform + " " + i + " " + throwable
                                    .getMessage());
                            AppUtils.showToast(context, "绑定失败！");
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object>
                                hashMap) {
                            AppUtils.showToast(context, "绑定成功！");
                            // The redraw reads ShareUtils again, so the row now shows the nickname
                            // and the unbind listener.
                            refreshBindItem(index);
                            Logger.info("auth onComplete " + platform);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            AppUtils.showToast(context, "绑定取消！");
                            Logger.info("auth onCancel " + platform + " " + i);
                        }
                    });
                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }
}
