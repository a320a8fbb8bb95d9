package com.webapp.browser.widget;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.obrevex.mobi.base.view.BasePopupView;
import com.obrevex.mobi.util.MainThread;
import com.obrevex.mobi.util.MessageBus;

import rx.Subscription;
import rx.functions.Action1;

public class AutoDismissPopup extends BasePopupView {
    /**
     * Subscribes when the instance is created, before the constructor body runs, and stays
     * subscribed until the popup is dismissed.
     */
    private Subscription dismissSubscription = MessageBus.getInstance().toObservable().subscribe(new Action1() {
        @Override
        public void call(Object o) {
            handleMessage((Message) o);
        }

        public void handleMessage(Message msg) {
            // Only bus messages whose what is 149 dismiss the popup. The dismiss is posted to the
            // main thread because window operations belong there.
            if (msg.what == 149) {
                MainThread.runOnMainThread(new Runnable() { // 进行弹窗的隐藏操作
                    public void run() {
                        AutoDismissPopup.this.dismiss();
                    }
                });

            }
        }
    });


    public AutoDismissPopup(View view) {
        super(view);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { // 当窗口消失时，取消消息订阅
                // The guard makes repeated dismissals harmless.
                if (AutoDismissPopup.this.dismissSubscription != null && !AutoDismissPopup.this.dismissSubscription.isUnsubscribed()) {
                    AutoDismissPopup.this.dismissSubscription.unsubscribe();
                }

            }
        });
    }
}
