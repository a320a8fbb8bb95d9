/*
 * Builds a horizontal row of equal-width coloured buttons, one per platform index from 0 up to
 * ShareUtils.PLATFORM_COUNT, each labelled by ShareUtils.getName. A tap hands that index and the
 * current SharedState fields to ShareUtils.share and reports the outcome through a toast. It posts
 * message 149 on MessageBus as soon as the share call returns, without waiting for the outcome.
 */
package com.obrevex.mobi.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.ShareUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.util.SharedState;

import java.util.HashMap;

/**
 * Row of share platforms. A tap shares the SharedState payload and closes the share popup
 * (bus 149).
 */
public class ShareboardView extends LinearLayout {

    // QQ blue, WeChat green, Weibo red
    private static final int[] COLORS = {0xFF1296DB, 0xFF1AAD19, 0xFFE6162D};

    public ShareboardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = AppUtils.dpToPx(context, 12);
        setPadding(pad, pad, pad, pad);
        for (int i = 0; i < ShareUtils.PLATFORM_COUNT; i++) {
            addView(createItem(context, i));
        }
    }

    private View createItem(final Context context, final int index) {
        TextView item = new TextView(context);
        item.setText(ShareUtils.getName(index));
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF555555));
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry and the empty state set matches everything; colours repeat by index, so index 3
        // takes COLORS[0].
        background.addState(new int[0], new ColorDrawable(COLORS[index % COLORS.length]));
        item.setBackground(background);
        // Width 0 with weight 1 splits the row evenly among all items, each 56 dp tall.
        LayoutParams params = new LayoutParams(0, AppUtils.dpToPx(context, 56), 1);
        int margin = AppUtils.dpToPx(context, 6);
        params.setMargins(margin, 0, margin, 0);
        item.setLayoutParams(params);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share(context, index);
            }
        });
        return item;
    }

    /**
     * Reads SharedState at tap time, so whatever payload was stored last is the one shared.
     */
    private void share(final Context context, int index) {
        ShareUtils.share(index, SharedState.shareUrl, SharedState.shareTitle, SharedState.shareText,
                SharedState.shareBitmap, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        AppUtils.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Only failures are logged; each of the three outcomes shows a toast
                        // through the context captured when the item was built.
                        Logger.error("share onError " + throwable);
                        AppUtils.showToast(context, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        AppUtils.showToast(context, "分享取消");
                    }
                });
        // Sent right after the share is started, so the bus gets it even when the share later
        // fails or is cancelled.
        Message msg = new Message();
        msg.what = 149;
        MessageBus.getInstance().send(msg);
    }
}
