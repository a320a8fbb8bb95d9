/*
 * Shows nearby WiFi access points, switches WiFi on and off, connects to a chosen network and
 * displays the connection status. Scanning starts in onCreate. onActivityCreated then builds the
 * views, adapter and listeners and registers this fragment with the shared WifiController and
 * WifiConnectManager, so their scan, enable/disable and connect callbacks drive layout visibility,
 * the header and the list. A Handler reads static fields on AccessPoint once a second to set the
 * radar rotation and status text, and a WifiRefreshThread runs until onDestroy interrupts it.
 * Tapping an access point picks a connect path by its kind, falling back to a password dialog that
 * a failed connect reopens in error mode.
 */
package com.obrevex.mobi.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrevex.mobi.R;
import com.obrevex.mobi.adapter.AccessPointAdapter;
import com.obrevex.mobi.analytics.Analytics;
import com.obrevex.mobi.base.BaseFragment;
import com.obrevex.mobi.freewifi.FreeApCallback;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.impl.AccessPoint;
import com.obrevex.mobi.impl.NetworkForgetter;
import com.obrevex.mobi.impl.WifiConnectManager;
import com.obrevex.mobi.impl.WifiController;
import com.obrevex.mobi.impl.WifiExt;
import com.obrevex.mobi.impl.WifiStateListener;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.FreeAp;
import com.obrevex.mobi.model.ShareModel;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.NetworkUtils;
import com.obrevex.mobi.view.RotateImageView;
import com.obrevex.mobi.view.WifiHeaderView;
import com.obrevex.mobi.view.WifiPasswordInputView;
import com.obrevex.mobi.view.WifiinPopupView;
import com.obrevex.mobi.wifi.WifiInspector;
import com.obrevex.mobi.wifi.WifiRefreshThread;
import com.obrevex.mobi.wifiin.WifiinManager;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;

public class FragmentFreeWifi extends BaseFragment implements View.OnClickListener, WifiStateListener, WifiConnectManager.ConnectListener {

    private ToggleButton wifiToggle; //WiFi开关按钮
    private RotateImageView radarView; //雷达图
    private TextView nameText; //wifi连接的名称
    private TextView stateText; //wifi连接状态
    private View refreshButton;
    private Button closeButton; //关闭WiFi按钮
    private LinearLayout stateLayout;
    private View enableLayout;
    private View disableLayout;
    private ImageView openWifiImage; // WiFi关闭时候动画
    private Button openWifiButton; /// 打开WiFi
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private WifiHeaderView headerView;
    private RecyclerView recyclerView;
    private AccessPointAdapter adapter;
    private AnimationDrawable loadingAnimation;
    private WifiController wifiController;
    private WifiConnectManager connectManager;
    private WifiinPopupView popupView;

    /**
     * Set true in onAttach and cleared by the first onScanResultsAvailable, so the scan path
     * starts the safe check only once per attach.
     */
    private boolean attached = false;
    private WifiManager wifiManager;

    private WifiInspector stateTracker;
    /**
     * Set in onCreate and cleared in onDestroy; the handler reschedules its one-second poll only
     * while this is true.
     */
    private boolean isRunning; //界面是否存活
    /**
     * Started in onActivityCreated and interrupted in onDestroy.
     */
    private WifiRefreshThread mRefreshThread;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_freewifi, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        // The controller comes from getInstance and is released in onDestroy; this fragment
        // becomes its state listener later, in onActivityCreated.
        wifiController = WifiController.getInstance(context);
        // Scanning starts before any views exist; the listeners are set in onActivityCreated,
        // once the views they update are there.
        wifiController.startScan(); //开始进行wifi扫描
        wifiController.setStartTime(System.currentTimeMillis());

        connectManager = WifiConnectManager.getInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initAdapter needs the RecyclerView from initViews, and initListeners
        // needs the adapter and buttons; all three run before the listeners are registered, so
        // callbacks never find null views.
        initViews();
        initAdapter();
        initListeners();
        wifiController.setStateListener(this);
        connectManager.setConnectListener(this);

        // Created before the toggle checks below and before the toggle click listener reads it.
        stateTracker = new WifiInspector(context);
        mRefreshThread = new WifiRefreshThread(context);
        mRefreshThread.start();
        // Starts the status poll: the first message arrives after 1000 ms, and each handled
        // message queues the next one.
        handler.sendEmptyMessageDelayed(0, 1000);
        //初始化UI界面
        boolean wifiEnabled = wifiController.isWifiEnabled();
        boolean wifiConnected = wifiController.isWifiConnected();
        setWifiEnabledUi(wifiEnabled);
        setHeaderVisible(wifiConnected);
        headerView.setWifiStatus(wifiController.getWifiState());
        // In the transitional states the toggle keeps what setWifiEnabledUi set.
        if (stateTracker.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            wifiToggle.setToggleOff();
        }
        if (stateTracker.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiToggle.setToggleOn();
        }
    }

    /**
     * Used for real enable/disable changes. Enabled shows the list, turns the toggle on, stops the
     * disabled-state animation and starts the refresh spinner until scan results arrive. Disabled
     * does the reverse and starts the animation.
     */
    private void setWifiEnabledUi(boolean wifiEnabled) {
        if (wifiEnabled) {
            enableLayout.setVisibility(View.VISIBLE);
            disableLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            wifiToggle.setToggleOn();
            stopLoadingAnimation();
            swipeRefresh.setRefreshing(true);
        } else {
            swipeRefresh.setRefreshing(false);
            enableLayout.setVisibility(View.GONE);
            disableLayout.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
            wifiToggle.setToggleOff();
            loadingAnimation.start();
        }
    }

    /**
     * Called when scan results arrive. It ends the spinner that setWifiEnabledUi(true) started and
     * leaves the toggle and animation unchanged.
     */
    private void updateListVisibility(boolean wifiEnabled) {
        if (wifiEnabled) {
            swipeRefresh.setRefreshing(false);
            enableLayout.setVisibility(View.VISIBLE);
            disableLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
        } else {
            enableLayout.setVisibility(View.GONE);
            disableLayout.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
        }
    }

    private void setHeaderVisible(boolean wifiConnected) {
        if (wifiConnected) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        mRefreshThread.interrupt(); // the poll loop ends at its next sleep
        stopLoadingAnimation();
        // Stops the safe check before releasing the connect manager and the controller.
        connectManager.stopSafeCheck();
        connectManager.release();
        wifiController.release();
        if (handler != null) {
            // Drops any queued poll message, so a tick already posted cannot run after isRunning
            // is cleared.
            handler.removeMessages(0);
        }
    }

    /**
     * @param isVisibleToUser true表示可见，false表示不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            WifiinManager.onVisible();
            // This can be called before onCreate has set wifiController, so the null check guards
            // that case. Scanning resumes only if WiFi is on, but it is paused whenever the
            // fragment is hidden.
            if (wifiController != null) {
                if (wifiController.isWifiEnabled()) {
                    wifiController.resumeScan();
                }
            }
        } else {
            WifiinManager.onInvisible();
            if (wifiController != null) {
                wifiController.pauseScan();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initViews() {
        wifiToggle = (ToggleButton) rootView.findViewById(R.id.open_btn);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        stateText = (TextView) rootView.findViewById(R.id.tv_state);
        closeButton = (Button) rootView.findViewById(R.id.wifi_close_btn);
        refreshButton = rootView.findViewById(R.id.wifi_refresh_btn);
        enableLayout = rootView.findViewById(R.id.wifi_enable_layout);
        stateLayout = (LinearLayout) rootView.findViewById(R.id.wifi_state_layout);
        // The header and the list live inside enableLayout, while the image and the open button
        // below live inside disableLayout, so each group hides with its parent.
        headerView = (WifiHeaderView) enableLayout.findViewById(R.id.wifi_header_view);
        recyclerView = (RecyclerView) enableLayout.findViewById(R.id.wifi_recycler_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        disableLayout = rootView.findViewById(R.id.wifi_disable_layout);
        openWifiImage = (ImageView) disableLayout.findViewById(R.id.iv_open_wifi);
        openWifiButton = (Button) disableLayout.findViewById(R.id.btn_open_wifi);
        // The image's drawable must be an AnimationDrawable or this cast throws. It stays stopped
        // until setWifiEnabledUi(false) starts it.
        loadingAnimation = (AnimationDrawable) openWifiImage.getDrawable();
        loadingAnimation.stop();
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.wifi_swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        popupView = (WifiinPopupView) rootView.findViewById(R.id.wifiin_popup);
        radarView = (RotateImageView) rootView.findViewById(R.id.riv_radar);
    }

    private void initAdapter() {
        adapter = new AccessPointAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        openWifiButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Acts only on ACTION_UP, so a press starts one scan. Returning true consumes every touch
        // event on this view.
        refreshButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    requestScan();
                    swipeRefresh.setRefreshing(true);
                }
                return true;
            }
        });
        adapter.setOnItemClickListener(new AccessPointAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AccessPoint accessPoint) {
                onAccessPointClicked(accessPoint);
            }
        });
        // Pull-to-refresh needs network connectivity. Without it, the fragment shows a snackbar,
        // ends the spinner, logs the event and does not scan.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isConnected(context)) {
                    Snackbar.make(enableLayout, "联网异常,获取免费WiFi失败,请检查网络后再试", Snackbar.LENGTH_SHORT).show();
                    swipeRefresh.setRefreshing(false);
                    Analytics.onEvent(context, "联网失败");
                    return;
                }
                requestScan();
            }
        });
        //开启WiFi和关闭WiFi按钮的点击事件
        wifiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateTracker.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    wifiController.setWifiEnabled(true);
                    wifiToggle.setToggleOn();
                } else if (stateTracker.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    wifiController.setWifiEnabled(false);
                    wifiToggle.setToggleOff();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Log.e("FragmentFreeWifi:", "BackBtn" + AccessPoint.lastStatus);
        if (view == openWifiButton) {
            wifiController.setWifiEnabled(true);
            wifiToggle.setToggleOn();
        } else if (view == closeButton) {
            wifiManager = WifiController.getInstance(context).getWifiManager(); //初始化 Manager
            AccessPoint connectedAp = WifiController.getInstance(context.getApplicationContext()).getConnectedAccessPoint();
            if (connectedAp != null && connectedAp.getNetworkId() != -1) {
                NetworkForgetter.forget(wifiManager, connectedAp.getNetworkId()); //关闭Wifi
            }
        }
    }

    //刷新WiFi使用的方法
    private void refreshAccessPoints() {
        // The adapter gets both the free list and the full list.
        adapter.setAccessPoints(wifiController.getFreeAccessPoints(), wifiController.getAccessPoints());
    }

    //停止loadingAnimation动画
    private void stopLoadingAnimation() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onScanResultsAvailable() {
        refreshAccessPoints();
        updateListVisibility(true);
        if (attached) {
            connectManager.startSafeCheck(wifiController.getConnectedAccessPoint());
            attached = false;
        }
    }

    @Override
    public void onWifiEnabled() {
        Logger.info("onWifiEnabled");
        setWifiEnabledUi(true);
    }

    @Override
    public void onWifiDisabled() {
        Logger.info("onWifiDisabled");
        setWifiEnabledUi(false);
    }

    @Override
    public void onWifiConnecting() {
        Logger.info("onWifiConnecting");
        setHeaderVisible(true);
        headerView.setWifiStatus(WifiExt.WifiState.Connecting);
    }

    @Override
    public void onWifiConnected() {
        Logger.info("onWifiConnected");
        setHeaderVisible(true);
        headerView.setWifiStatus(WifiExt.WifiState.Connected);
        AccessPoint connectedAp = wifiController.getConnectedAccessPoint();
        if (connectedAp == null) {
            return;
        }
        connectManager.startSafeCheck(connectedAp);
        if (connectedAp.isUserConnect()) {
            // 用户手动输入密码wifi连接成功，回传服务器
            if (connectedAp.isShareable() && !TextUtils.isEmpty(connectedAp.getPassword()) && !TextUtils.isEmpty(connectedAp.getBssid())) {
                // The single entry is wrapped in a one-element list, so fastjson serializes it as
                // a JSON array with one object.
                ShareModel wifi = new ShareModel(connectedAp.getPassword(), connectedAp.getBssid());
                List<ShareModel> mList = new ArrayList<>(1);
                mList.add(wifi);
                ApiClient.uploadWifiPassword(JSON.toJSONString(mList), null);
            }
            // 用户输入密码的wifi列表中保留数据
            DataManager.getInstance().saveAp(connectedAp.getSsid(), connectedAp.getBssid(), connectedAp.getPassword(), connectedAp.getSecurity(), null, null, false, 1);
            Analytics.onEventWithParam(context, "wifi_connect_success", "类型", "用户输入密码连接");
        } else if (connectedAp.is360Wifi()) {
            Analytics.onEventWithParam(context, "wifi_connect_success", "类型", "360");
        } else if (connectedAp.isFromPasswordLibrary()) {
            Analytics.onEventWithParam(context, "wifi_connect_success", "类型", "星河密码库");
        } else if (connectedAp.isOpenOrSaved()) {
            Analytics.onEventWithParam(context, "wifi_connect_success", "类型", "无密码或已保存密码");
        }
    }

    @Override
    public void onWifiDisconnected() {
        Logger.info("onWifiDisconnected");
        setHeaderVisible(false);
        headerView.setWifiStatus(WifiExt.WifiState.Disconnected);
        connectManager.stopSafeCheck();
    }

    @Override
    public void onSupplicantStateChanged(SupplicantState supplicantState) {
    }

    @Override
    public void onConnectFailed(AccessPoint ap) {
        setHeaderVisible(false);
        headerView.setWifiStatus(WifiExt.WifiState.Disconnected);
        showPasswordDialog(ap, true);
        DataManager.getInstance().deleteAp(ap.getBssid());
        if (ap.is360Wifi()) {
            Analytics.onEventWithParam(context, "wifi_connect_by_360", "result", "0");
        }
    }

    @Override
    public void onScanFailed() {
    }

    /**
     * 更新安全检测状态
     *
     * @param status 访问结果状态
     */
    @Override
    public void onSafeCheckStatus(int status) {
        headerView.setSafeCheckStatus(status);
    }

    /**
     * A null access point returns here; onNotificationConnect can pass one when findAccessPoint
     * finds no match. Branch order matters: an access point that matches several checks takes the
     * first one.
     */
    private void onAccessPointClicked(AccessPoint ap) {
        if (ap == null) {
            return;
        }
        if (ap.is360Wifi()) { //连接360安全wifi
            connectByBssid(ap);
            Analytics.onEventWithParam(context, "wifi_connect_count", "类型", "360");
        } else if (ap.isFromPasswordLibrary()) { //连接密码库中的wifi
            connectCrowdPassword(ap);
            Analytics.onEventWithParam(context, "wifi_connect_count", "类型", "星河密码库");
        } else if (ap.isOpenOrSaved()) {
            connectOpenNetwork(ap);
            Analytics.onEventWithParam(context, "wifi_connect_count", "类型", "无密码或已保存密码");
        } else {
            showPasswordDialog(ap, false);
            Analytics.onEventWithParam(context, "wifi_connect_count", "类型", "用户输入密码连接");
        }
    }

    private void connectByBssid(AccessPoint ap) {
        wifiController.connectByBssid(ap.getBssid());
    }

    private void connectCrowdPassword(AccessPoint ap) {
        wifiController.connect(ap);
    }

    private void connectOpenNetwork(AccessPoint ap) {
        wifiController.connect(ap);
    }

    /**
     * 输入wifi密码的弹出对话框
     */
    private void showPasswordDialog(final AccessPoint ap, boolean error) {
        uk.me.lewisdeane.ldialogs.b.a builder = new uk.me.lewisdeane.ldialogs.b.a(activity).b(ap.getSsid());
        builder.a(BaseDialog.Alignment.CENTER);
        final uk.me.lewisdeane.ldialogs.b dialog = builder.a();
        WifiPasswordInputView view = new WifiPasswordInputView(activity, null);
        if (error) {
            view.setConnectError();
        }
        view.setWifiInfo(ap.getSsid(), ap.getSecurity(), ap.getPskType());
        view.setOnConnectListener(new WifiPasswordInputView.PasswordConnectListener() {
            @Override
            public void onConnect(String password, boolean listFlag) {
                ap.setManualInput(true);
                ap.setShareable(listFlag);
                ap.setPassword(password);
                ap.setConnectType(AccessPoint.ConnectType.USER);
                wifiController.connect(ap);
                dialog.dismiss();
            }
        });
        dialog.a(view);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer math multiplies before dividing: a 1080 px screen gives 1080 * 9 = 9720, then /
        // 10 = 972 px.
        params.width = AppUtils.getScreenWidth(context) * 9 / 10;
        window.setAttributes(params);
    }

    /**
     * 通知栏的连接功能，直接传入wifiState和ssid
     */
    public void onNotificationConnect(String wifiState, String ssid) {
        Logger.info("connectNotificationWifi");
        onAccessPointClicked(wifiController.findAccessPoint(ssid));
        Analytics.onEventWithParam(context, "wifi_notification", "type", "点击");
    }

    /**
     * 手动扫描刷新WiFi
     */
    private void requestScan() {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.isLoggedIn()) {
            WifiinManager.setUserId(String.valueOf(sessionManager.getUser().getId()));
        }
        wifiController.refreshFreeAps(new FreeApCallback() {
            @Override
            public void onFreeApsLoaded(ArrayList<FreeAp> wifiList) {
                swipeRefresh.setRefreshing(false);
                Analytics.onEvent(context, "刷新WIFI"); //统计手动刷新WIFI
            }
        });
    }

    public static FragmentFreeWifi newInstance() {
        Bundle args = new Bundle();
        FragmentFreeWifi fragment = new FragmentFreeWifi();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each message queues the next one a second later while isRunning holds, then updates the UI
     * from AccessPoint.networkStatus. Values -4, -3 and 4 spin the radar; -2, 0 and 3 stop it. Any
     * other value leaves the UI as it is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            switch (AccessPoint.networkStatus) {
                case -4:
                    radarView.startRotation();
                    // When connectedSsid equals "0x", the name row is hidden instead of showing that
                    // value.
                    if (AccessPoint.connectedSsid.equals("0x")) {
                        stateText.setText("正在连接...");
                        nameText.setVisibility(View.INVISIBLE);
                    } else {
                        stateText.setText("正在连接...");
                        nameText.setVisibility(View.VISIBLE);
                        nameText.setText(AccessPoint.connectedSsid);
                    }
                    break;
                case -3:
                    radarView.startRotation();
                    stateText.setText("WiFi打开中...");
                    nameText.setVisibility(View.INVISIBLE);
                    break;
                case -2:
                    radarView.stopRotation();
                    // With freeWifiCount 5, this reads "附近有 5 个免费WiFi".
                    stateText.setText("附近有" + " " + AccessPoint.freeWifiCount + " " + "个免费WiFi");
                    nameText.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    stateText.setText("已成功连接");
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(AccessPoint.connectedSsid);
                    radarView.stopRotation();
                    break;
                case 3:
                    radarView.stopRotation();
                    stateText.setText("附近有" + " " + AccessPoint.freeWifiCount + " " + "个免费WiFi");
                    nameText.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    radarView.startRotation();
                    stateText.setText("WiFi打开中...");
                    nameText.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

}
