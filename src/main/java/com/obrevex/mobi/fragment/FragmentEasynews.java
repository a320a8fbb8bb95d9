/*
 * Runs the news screen as a tab strip over a ViewPager with one page per channel. Pages are first
 * filled from locally saved channels, then rebuilt if the server's channel list changes the stored
 * set. onCreate subscribes to the app message bus, and createView finds the views, wires the arrow
 * popup and loads the channels. Bus messages later replace or reload the channels, select a tab or
 * show a count banner. The initial load, reloadChannels and showChannels share one channels list,
 * adapter and page listener. The listener records currentChannel so that showChannels can restore
 * the selection after a rebuild.
 */
package com.obrevex.mobi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.obrevex.mobi.R;
import com.obrevex.mobi.analytics.Analytics;
import com.obrevex.mobi.adapter.NewsFragmentAdapter;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.base.BaseFragment;
import com.obrevex.mobi.base.view.tablelayout.XTabLayout;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.model.ChannelHelper;
import com.obrevex.mobi.model.ChannelsResponse;
import com.obrevex.mobi.model.NewsUpdateConfig;
import com.obrevex.mobi.view.ChannelEditPopup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentEasynews extends BaseFragment {
    private final String tag = "FragmentEasynews:";
    /**
     * Pages kept alive on each side of the current one for the first load only; later rebuilds
     * pass smaller limits.
     */
    private final int channelOffCount = 8;

    private XTabLayout tabLayout;          // 频道Tab
    private ViewPager viewPager;
    /**
     * The same list instance is cleared and refilled by both rebuild methods and indexed by the
     * page listener, so positions refer to its current contents.
     */
    private List<Channel> channels;        // 当前加载的频道
    private NewsFragmentAdapter channelAdapter;

    private Subscription busSubscription;
    private ChannelEditPopup channelPopup;
    private View tabArrow;      // 新闻Tab最右边的拉伸箭头按钮
    public static Boolean enabled = true;

    /**
     * Set on each page selection; showChannels looks for its category name in the new list to keep
     * the user on the same channel.
     */
    private Channel currentChannel; // 当前频道

    // 上方显示“为您推荐x条数据"
    @Bind(R.id.tv_added_count)
    TextView mAddedCountText;

    public FragmentEasynews() {
    }

    // 创建新实例
    public static FragmentEasynews newInstance() {
        return new FragmentEasynews();
    }


    // 初始化新闻更新配置并订阅消息总线
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // NewsUpdateConfig is set up before any view exists; the bus subscription made next lasts
        // until onDestroy unsubscribes it.
        NewsUpdateConfig.init(activity);
        subscribeRxBus();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_easynews, container, false);

        // Order matters: initViews must assign tabLayout, viewPager and tabArrow before the arrow
        // listener and channel setup use them.
        initViews();
        initArrowClick();
        initChannels();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so later messages no longer reach this fragment's tab and
        // pager handlers.
        if (!busSubscription.isUnsubscribed())
            busSubscription.unsubscribe();
    }

    // 初始化Tab和ViewPager
    private void initViews() {
        tabLayout = (XTabLayout) rootView.findViewById(R.id.news_tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.news_viewpager);
        tabArrow = rootView.findViewById(R.id.news_tab_arrow);
    }

    /* 初始化Tab右边的箭头，点击显示/隐藏频道列表(ChannelEditPopup)，并处理箭头旋转动画 */
    private void initArrowClick() {
        tabArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelPopup = new ChannelEditPopup(activity);
                // The arrow turns from 0 to 135 degrees when the popup opens, and the dismiss
                // listener turns it back to 0 however the popup closes.
                channelPopup.setDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        AppUtils.rotateView(tabArrow, 135, 0);
                    }
                });

                if (channelPopup.isShowing()) {
                    channelPopup.dismiss();
                } else {
                    AppUtils.rotateView(tabArrow, 0, 135);
                    channelPopup.showAsDropDown(tabLayout);
                }
            }
        });
    }

    // 加载上次关闭保存的频道，并从Api更新拉取最新频道
    private void initChannels() {
        // 加载本地保存的频道
        channels = ChannelHelper.getUseChannels();

        // 将channels填充到channelAdapter中
        channelAdapter = new NewsFragmentAdapter(getChildFragmentManager(), getContext());
        channelAdapter.setChannels(channels);

        viewPager.setOffscreenPageLimit(channelOffCount);
        viewPager.setAdapter(channelAdapter);
        // Opens on position 1, the second channel, not the first.
        viewPager.setCurrentItem(1);

        tabLayout.setupWithViewPager(viewPager);
        // The listener is added after setCurrentItem, so the initial page does not fire
        // onPageSelected and currentChannel stays null until the first page change.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // 上传保存的频道
        final String channelName = AppUtils.getChannelName(getContext());
        // Saved channels are uploaded before the remote list is requested; the request is keyed by
        // the app channel name from AppUtils.
        ChannelHelper.upload();

        // 通过api获取最新频道
        ApiClient.getChannels(channelName, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                ChannelsResponse response = (ChannelsResponse) data;
                List<Channel> remoteChannels = response.getList();
                Logger.info("getChannels onSuccess size " + remoteChannels.size());
                // A true result rebuilds the tabs from the stored list rather than from
                // remoteChannels directly; otherwise the current tabs stay as they are.
                if (ChannelHelper.updateChannels(remoteChannels)) {   // 频道发生改变
                    reloadChannels();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                Logger.error("getChannels onError " + errorNo + " " + strMsg);
            }
        });
    }

    // RxJava监听消息总线，处理切换频道、显示新推送数量事件
    private void subscribeRxBus() {
        busSubscription = MessageBus.getInstance().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object message) {
                // Bus items must be android.os.Message objects; the cast throws for anything else.
                handleMessage((Message) message);
            }

            private void handleMessage(Message msg) {
                // what picks the action. arg1 carries a tab index or a count, and obj carries the
                // new channel list for code 49. Codes that match no branch are ignored.
                if (msg.what == 49) {            // 替换频道列表
                    showChannels((ArrayList<Channel>) msg.obj, msg.arg1);
                } else if (msg.what == 50) {     // 切换到指定频道
                    tabLayout.getTabAt(msg.arg1).select();
                } else if (msg.what == 51) {     // 显示新增数据条数
                    showAddedCount(msg.arg1);
                } else if (msg.what == 135) {    // 重新加载频道
                    reloadChannels();
                }
            }
        });
    }

    // 显示上边的addedCount的动画
    private void showAddedCount(int addedCount) {
        // The text slides 25 dp down over 2000 ms, then repeats once in reverse back up, 4000 ms
        // in all, and fillAfter holds the final position. For addedCount 12 the text reads
        // 为您推荐12条数据.
        int toY = AppUtils.dpToPx(getContext(), 25);
        mAddedCountText.setVisibility(View.VISIBLE);
        mAddedCountText.setText(String.format("%s%s%s", "为您推荐" + addedCount, "条", "数据"));
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, toY);
        animation.setRepeatCount(1);  // 一次
        animation.setRepeatMode(Animation.REVERSE); // 回退
        animation.setDuration(2000);
        animation.setFillAfter(true);
        mAddedCountText.startAnimation(animation);
    }

    // 频道改变时重新加载频道并刷新所有TAB
    private void reloadChannels() {
        // The listener is detached while the list is cleared and refilled, so the rebuild neither
        // overwrites currentChannel nor logs analytics, and is reattached at the end.
        viewPager.removeOnPageChangeListener(pageChangeListener);

        // 重新加载频道
        channels.clear();
        channels.addAll(ChannelHelper.getUseChannels());
        channelAdapter.setChannels(channels);

        // 加载Adapter，关联Tab
        viewPager.setOffscreenPageLimit(0);
        // Setting the adapter again makes the pager rebuild its pages from the refilled list;
        // setupWithViewPager then regenerates the tabs to match.
        viewPager.setAdapter(channelAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // 用传入的频道替换当前频道列表，index为要选中的tab，-1时选中原来所在的频道
    private void showChannels(ArrayList<Channel> freshChannels, int index) {
        Logger.debug(tag, "rd i= " + index);
        viewPager.removeAllViewsInLayout();
        viewPager.removeOnPageChangeListener(pageChangeListener);

        channels.clear();
        channels.addAll(freshChannels);
        channelAdapter.setChannels(channels);

        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(channelAdapter);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // toPos stays 0 when currentChannel is null or no channel shares its category name.
        // Example: the old channel is at new index 3, with five channels and five tabs. Then index
        // -1 selects tab 3 and index 2 selects tab 2. If the tab count is not 5, tab 0 is selected
        // regardless of index.
        int size = channels.size(),toPos = 0;
        if(size>0) {
            // 寻找原频道在新列表中的位置，即toPos
            if(currentChannel!=null) {
                for (int i = 0; i < size; i++) {
                    // Matching is by category name, so a different Channel object with the same
                    // name still counts; the first match wins.
                    if (channels.get(i).getCategoryname().equals(currentChannel.getCategoryname())) {
                        toPos = i;
                        break;
                    }
                }
            }
            if(size!=tabLayout.getTabCount()){   // 频道的数量与Tab数量不一致,归0
                tabLayout.getTabAt(0).select();
            }else if(index==-1) {                       // 选中原来所在的频道
                tabLayout.getTabAt(toPos).select();
            }else{                                      // 选中指定的频道
                tabLayout.getTabAt(index).select();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // position indexes channels directly, so the list and the adapter's pages must stay in
            // the same order. The selected channel's title goes into a channel-switch event,
            // followed by a generic home-page click event.
            currentChannel = channels.get(position);
            Analytics.onEventWithParam(activity, "news_channel_switch", "频道", currentChannel.getTitle());
            Analytics.onEventWithParam(activity, "home_page_click", "type", "新闻频道切换");

        }
    };



}
