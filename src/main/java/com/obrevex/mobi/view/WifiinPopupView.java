/*
 * Floating panel that connects to an access point requested over MessageBus and shows its name,
 * connection state and an elapsed-time clock. While attached, it listens for message 148, displays
 * that message's Ap and passes it to WifiinManager.connect along with wifiCallback. The callback
 * then reports progress, success, errors and disconnects, posting its view changes to the main
 * thread. On success the panel is shown, the clock restarts and the login is reported to
 * ApiClient. Either disconnect outcome stops the clock and resets it to 00:00:00.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wifiin.wifisdk.entity.Ap;
import com.wifiin.wifisdk.sdk.IWifiinWifiCallback;
import com.obrevex.mobi.R;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.BaseResponse;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.MainThread;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.wifiin.WifiinManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WifiinPopupView extends FrameLayout {

    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.tv_state) TextView tvState;
    @Bind(R.id.tv_time) TextView tvTime;
    @Bind(R.id.wrapper) View wrapper;
    @Bind(R.id.view_disconnect) View viewDisconnect;

    /**
     * The bus subscription lasts from attach to detach; timerSubscription is non-null only while
     * the clock runs.
     */
    private Subscription messageSubscription;
    private Subscription timerSubscription;

    public WifiinPopupView(Context context) {
        this(context, null);
    }

    public WifiinPopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiinPopupView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.popup_wifiin, this);
        // Must follow inflate, because binding looks up the views the layout has just added to
        // this view.
        ButterKnife.bind(this);

        // Consuming every touch on the wrapper stops taps on the panel from reaching views behind
        // it.
        wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Hides the panel at once without waiting for the disconnect callbacks, which only reset the
     * clock.
     */
    @OnClick(R.id.view_disconnect)
    void disconnect() {
        this.setVisibility(GONE);
        WifiinManager.disconnect();
    }

    private IWifiinWifiCallback wifiCallback = new IWifiinWifiCallback() {
        @Override
        public void wifiFound() {
            Logger.info("wifiin connect wifiFound");
        }

        @Override
        public void onConnectSuccess(String msg) {
            Logger.info("wifiin connect onConnectSuccess " + msg);
            // View changes go through MainThread.runOnMainThread, because views must be touched on
            // the main thread.
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                    startTimer();

                    // Requires SessionManager to hold a user, whose id is sent with the login
                    // report; the response is only logged.
                    ApiClient.loginSuccess(SessionManager.getInstance().getUser().getId(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            handleResponse((BaseResponse) object);
                        }

                        public void handleResponse(BaseResponse response) {
                            Logger.info("wifiin loginSuccess onSuccess " + response.getMsg());
                        }

                        @Override
                        public void onError(int code, String message) {
                            Logger.error("wifiin loginSuccess onError " + message);
                        }
                    });
                }
            });
        }

        @Override
        public void onConnectProgress(final int progress, final String msg) {
            Logger.info("wifiin connect onConnectProgress " + progress + " " + msg);
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tvState.setText(msg);
                    // Progress code 1002 also makes the panel visible before success arrives;
                    // other codes only update the state text.
                    if (progress == 1002) {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }

        @Override
        public void wifiLose() {
            Logger.info("wifiin connect wifiLose");
        }

        @Override
        public void onConnectError(int errCode, final String errmsg, String wifiId) {
            Logger.info("wifiin connect onConnectError " + errCode + " " + errmsg + "-" + wifiId);
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Errors only replace the state text; neither the panel's visibility nor the
                    // clock changes.
                    tvState.setText(errmsg);
                }
            });
        }

        @Override
        public void heartbeat(int code) {
            Logger.info("wifiin connect heartbeat " + code);
        }

        @Override
        public void onDisconnectSuccess() {
            Logger.info("wifiin connect onDisconnectSuccess");
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Both disconnect outcomes stop the clock and show zero, whether or not the
                    // disconnect succeeded.
                    stopTimer();
                    tvTime.setText("00:00:00");
                }
            });
        }

        @Override
        public void onDisconnectError(String errmgs) {
            Logger.info("wifiin connect onDisconnectError " + errmgs);
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    stopTimer();
                    tvTime.setText("00:00:00");
                }
            });
        }

        @Override
        public void onUpdateTime(long time) {
            Logger.info("wifiin connect onUpdateTime " + time);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only Message objects on the bus get through. Subscribing on attach and cancelling on
        // detach means a detached panel receives no connect requests.
        messageSubscription = MessageBus.getInstance().toObservable().ofType(Message.class).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                handleMessage(message);
            }

            public void handleMessage(Message message) {
                // For code 148, message.obj must be an Ap or the cast throws; all other codes are
                // ignored.
                if (message.what == 148) {
                    Ap ap = (Ap) message.obj;
                    tvName.setText(ap.getSsid());
                    WifiinManager.connect(ap, wifiCallback);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (messageSubscription != null && !messageSubscription.isUnsubscribed()) {
            messageSubscription.unsubscribe();
        }
        // The clock stops with the view; it would otherwise keep ticking and hold the view.
        stopTimer();
    }

    /**
     * Calling this when no clock is running does nothing, and the field goes back to null after
     * unsubscribing.
     */
    private void stopTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    private void startTimer() {
        // A new connect replaces the clock of the one before.
        stopTimer();
        // interval emits 0 at once and then 1, 2 and so on each second, all delivered on the main
        // thread, so the display starts at 00:00:00 and counts seconds since the connect.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                Logger.info("interval onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("interval onError " + e.getMessage());
            }

            @Override
            public void onNext(Object object) {
                handleTick((Long) object);
            }

            public void handleTick(Long t) {
                Logger.info("interval onNext " + t);

                // Splits the tick count into hours, minutes and seconds: t=3725 gives h=1,
                // m=125/60=2 and s=125%60=5, shown as 01:02:05.
                int h = (int) (t / 3600);
                int m = (int) ((t % 3600) / 60);
                int s = (int) (t % 3600 % 60);
                String hh = formatTwoDigits(h);
                String mm = formatTwoDigits(m);
                String ss = formatTwoDigits(s);
                tvTime.setText(hh + ":" + mm + ":" + ss);
            }
        });
    }

    /**
     * Pads single digits with one zero, so 7 gives "07" and 42 stays "42"; 100 hours prints as
     * "100".
     */
    private String formatTwoDigits(int t) {
        return (t < 10 ? "0" : "") + t;
    }
}
