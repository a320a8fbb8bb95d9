/*
 * Shows one channel's news feed as a pull-to-refresh RecyclerView and reacts to taps on its news
 * and ad items. Construction builds the views and wires the listeners, then picks the first data
 * source: a network refresh if the channel's update time has expired, otherwise the cached copy,
 * with a refresh as fallback when the cache read fails. A refresh replaces the adapter data and
 * records nextUrl. Coming to rest on the last item calls loadMore, which appends the page at
 * nextUrl. These paths share nextUrl, loadingMore and the refresh spinner, and the error view
 * appears only after a failure that leaves the list empty.
 */
package com.obrevex.mobi.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.webapp.browser.main.WebDownloadView;
import com.webapp.browser.main.filemanager.FileManagerActivity;
import com.obrevex.mobi.R;
import com.obrevex.mobi.adapter.NewsListAdapter;
import com.obrevex.mobi.analytics.Analytics;
import com.obrevex.mobi.downloadprovider.impl.DownloadManagerImpl;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.AdDownload;
import com.obrevex.mobi.model.ChannelData;
import com.obrevex.mobi.model.ChannelDataWrap;
import com.obrevex.mobi.model.NewsDataUtils;
import com.obrevex.mobi.model.NewsUpdateConfig;
import com.obrevex.mobi.model.PlatAd;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.BrowserLauncher;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.NetworkUtils;

import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;

public class PagerViewNewsList extends RelativeLayout {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View errorView;
    private LinearLayoutManager layoutManager;
    /**
     * True while a loadMore request is in flight; the scroll listener checks it so only one page
     * request runs at a time, and both loadMore callbacks reset it.
     */
    private boolean loadingMore = false;

    private Context context;
    /**
     * Next page URL from the last refresh, cache read or non-empty load-more result; loadMore
     * sends it together with the current data count.
     */
    private String nextUrl;
    private NewsListAdapter adapter;
    private Channel channel;
    private SharedPreferences preferences;

    public static PagerViewNewsList create(Context context, Channel channel) {
        return new PagerViewNewsList(context, channel);
    }

    public PagerViewNewsList(Context context, Channel channel) {
        super(context);
        this.context = context;
        this.channel = channel;

        // Order matters: initAdapter may start refreshData or loadCachedData at once, and both
        // touch refreshLayout and errorView, which initViews must already have set.
        initViews();
        initListeners();
        initAdapter();
        // preferences is read only in onWindowVisibilityChanged, so assigning it after the first
        // load has started is enough.
        preferences = this.context.getSharedPreferences("webconfig", Context.MODE_PRIVATE);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pagerview_newslist, this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.news_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = (RecyclerView) findViewById(R.id.news_recycler_view);
        errorView = findViewById(R.id.news_loading_error);
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll step so the idle-state check below knows where the list
            // stopped.
            int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skip while a page is already loading or the spinner is running (refresh or cache
                // read), so these loads never overlap.
                if (loadingMore || refreshLayout.isRefreshing()) return;

                // Fires only when scrolling comes to rest with the final adapter position visible;
                // with 20 items the last visible position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });

        // After a failure that left the list empty, tapping the error view retries a full refresh.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    private void initAdapter() {
        adapter = new NewsListAdapter(context);
        adapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChannelData data) {
                // News items open their URL through BrowserLauncher with the channel's category
                // name and log a click event tagged with the channel title.
                if (data.isNews()) {
                    String url = data.news.getUrl();
                    BrowserLauncher.openNewsPage(context, url, channel.getCategoryname());
                    Analytics.onEventWithParam(context, "news_channel_click", "channel", channel.getTitle());
                } else if (data.isAd()) {
                    PlatAd ad = data.ad;
                    String downloadUrl;
                    List<String> downloadUrls = ad.getPlatDownloadUrls();
                    // An ad without download URLs gets an empty downloadUrl; only the first URL is
                    // used for the download itself.
                    if (AppUtils.isListEmpty(downloadUrls)) {
                        downloadUrl = "";
                    } else {
                        downloadUrl = downloadUrls.get(0);
                    }

                    // The ad id and all its download URLs are kept as JSON under the key temp in
                    // the ad_download preferences; the download paths copy that JSON under the
                    // chosen download URL as key.
                    AdDownload temp = new AdDownload(ad.getPlatAdId(), ad.getPlatDownloadUrls());
                    SharedPreferences prefs = context.getSharedPreferences("ad_download", Context.MODE_PRIVATE);
                    prefs.edit().putString("temp", JSON.toJSONString(temp)).apply();
                    // Type 1 ads are downloads: on Wi-Fi the file is queued straight away,
                    // otherwise showDownloadDialog asks first. Any other type opens the ad's skip
                    // URL like a news page.
                    if (ad.getPlatAdType() == 1) {
                        if (NetworkUtils.isWifiActive(context)) {
                            // apply() updates the in-memory preferences at once, so this read
                            // returns the JSON written just above.
                            String json = prefs.getString("temp", "");
                            if (!"".equals(json)) {
                                prefs.edit().putString(downloadUrl, json).apply();
                            }
                            DownloadManagerImpl.DownloadRequest req = new DownloadManagerImpl.DownloadRequest(
                                    Uri.parse(downloadUrl));
                            // The request targets the public Downloads directory; the snackbar's
                            // action opens FileManagerActivity.
                            req.setDestinationDir(Environment.DIRECTORY_DOWNLOADS, "/");
                            DownloadManagerImpl.getInstance().enqueue(req);
                            Snackbar.make(recyclerView, "已加入下载队列", Snackbar.LENGTH_LONG)
                                    .setAction("点击查看", new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            FileManagerActivity.start(getContext());
                                        }
                                    }).show();
                        } else {
                            // The APK mime type is passed with an empty content disposition and a
                            // content length of zero.
                            showDownloadDialog(recyclerView, downloadUrl, "", "application/vnd.android.package-archive", 0);
                        }
                    } else {
                        String skipUrl = ad.getPlatSkipUrl();
                        BrowserLauncher.openNewsPage(context, skipUrl, channel.getCategoryname());
                    }

                    // 统计广告点击
                    List<String> adClickUrls = ad.getPlatClickUrls();
                    // Each click-tracking URL of the ad is requested through ApiClient, whichever
                    // branch ran above.
                    for (String u : adClickUrls) {
                        ApiClient.requestUrl(u);
                    }
                    Analytics.onEventWithParam(context, "app_ad_click", "类型", "流新闻广告");
                }
                // Logged for every item click, whatever kind of item was tapped.
                Analytics.onEventWithParam(context, "home_page_click", "type", "新闻点击");
            }
        });
        recyclerView.setAdapter(adapter);

        // Initial load: the network when the channel's saved update time has expired, otherwise
        // the cache.
        if (NewsUpdateConfig.getInstance().isNewsUpdateTimeExpire(channel.getCategoryname())) {
            refreshData();
        } else {
            loadCachedData();
        }

        // load ad views if the channel is "新闻"
        if ("新闻".equals(channel.getCategoryname())) loadAdView();
    }

    private void loadAdView() {
        // The callback acts only in its object-and-int override: when the int is 1 the object is
        // cast to a View and set as the adapter's header. Error code and message are logged, the
        // other overrides do nothing. getContext() must be an Activity for the cast.
        com.android.shell.des.a.a((Activity) getContext(), 1, -1, -1, 5, new com.android.a.c() {
            @Override
            public void a(int i) {
            }

            @Override
            public void a(int code, String info) {
                Logger.error(code + info);
            }

            @Override
            public void a(Object object, int i) {
                if (i == 1) {
                    View adView = (View) object;
                    adapter.setHeaderView(adView);
                }
            }

            @Override
            public void b(int i) {
            }
        });
    }

    // 下拉刷新数据
    private void refreshData() {
        Analytics.onEventWithParam(context, "refresh_news", "channel", channel.getTitle());
        showLoading();
        // Always requests the channel's API URL at offset 0, so a refresh starts the list over;
        // the view's context must be an Activity for the cast.
        ApiClient.loadChannelData((Activity) getContext(), channel, channel.getApiurl(), 0, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleRefreshLoaded((ChannelDataWrap) object);
            }

            public void handleRefreshLoaded(ChannelDataWrap refreshResult) {
                setLoadingState(false);
                // nextUrl is taken even when the returned list is empty, while the adapter, update
                // time and cache change only for a non-empty list, so an empty refresh keeps the
                // old items on screen.
                nextUrl = refreshResult.getNextUrl();
                List<ChannelData> list = refreshResult.getList();
                if (!AppUtils.isListEmpty(list)) {
                    adapter.setData(list);
                    // save refresh time
                    NewsUpdateConfig.getInstance().saveNewsUpdateTime(channel.getCategoryname());
                    // save cache data
                    NewsDataUtils.saveCachedChannelData(channel.getCategoryname(), refreshResult);
                }
            }

            @Override
            public void onError(int errno, String msg) {
                // The spinner stops, and the error view shows only if the adapter holds no items.
                setLoadingState(true);
            }
        });
    }

    // 上拉加载更多
    private void loadMore() {
        loadingMore = true;
        // The current data count is sent as the offset along with nextUrl; with 20 loaded items
        // the request goes out with offset 20.
        ApiClient.loadChannelData((Activity)getContext(), channel, nextUrl, adapter.getDataCount(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleMoreLoaded((ChannelDataWrap) object);
            }

            public void handleMoreLoaded(ChannelDataWrap moreResult) {
                loadingMore = false;
                // A null or empty page returns quietly and leaves nextUrl unchanged, so the next
                // scroll to the end asks for the same page again.
                if (moreResult == null || AppUtils.isListEmpty(moreResult.getList())) {
                    return;
                } else {
                    nextUrl = moreResult.getNextUrl();
                    adapter.appendData(moreResult.getList());
                    // Appending updates the channel's update time but not the saved cache, which
                    // this class writes only after a refresh.
                    NewsUpdateConfig.getInstance().saveNewsUpdateTime(channel.getCategoryname());
                }
            }

            @Override
            public void onError(int errno, String msg) {
                // Clearing the flag first lets a later idle scroll at the end retry.
                loadingMore = false;
                // scroll back up a little
                recyclerView.scrollBy(0, -AppUtils.dpToPx(context, 30.0F));
            }
        });
    }

    // 加载缓存的新闻数据
    private void loadCachedData() {
        // The spinner shows while the cache is read, and setLoadingState stops it on either
        // outcome.
        showLoading();
        NewsDataUtils.getCachedChannelData(channel.getCategoryname(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleCachedLoaded((ChannelDataWrap) object);
            }

            public void handleCachedLoaded(ChannelDataWrap cachedResult) {
                setLoadingState(false);
                // A null cache result leaves the list empty without showing the error view.
                if (cachedResult != null) {
                    nextUrl = cachedResult.getNextUrl();
                    if (!AppUtils.isListEmpty(cachedResult.getList())) {
                        adapter.setData(cachedResult.getList());
                    }
                }
            }

            @Override
            public void onError(int errno, String msg) {
                // refreshData calls showLoading, which hides the error view again right after it
                // may have been shown here.
                setLoadingState(true);
                // if load cached data failed, go to refresh
                refreshData();
            }
        });
    }

    /**
     * Static, so any view whose context is an Activity can use it: it puts a WebDownloadView for
     * the given file into a prompt dialog, pins the dialog window to the bottom of the screen, and
     * reacts when the view reports a download.
     */
    public static void showDownloadDialog(final View view, final String url, String contentDisposition, String mimeType, long contentLength) {
        final Activity activity = (Activity) view.getContext();
        final WebDownloadView downloadView = new WebDownloadView(activity);
        downloadView.setDownloadInfo(url, contentDisposition, mimeType, contentLength);
        uk.me.lewisdeane.ldialogs.b.a builder = new uk.me.lewisdeane.ldialogs.b.a(activity);
        builder.b("当前非WiFi环境，将消耗流量，是否下载?").a(BaseDialog.Alignment.CENTER);
        final uk.me.lewisdeane.ldialogs.b dialog = builder.a();
        dialog.a(downloadView);
        dialog.show();
        // Gravity is changed through the window's attributes once the dialog has been shown.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        downloadView.setDownloadListener(new WebDownloadView.OnDownloadListener() {
            @Override
            public void onDownload() {
                dialog.dismiss();
                // On download the dialog closes and the JSON under temp is copied under this url
                // as key; temp holds whichever ad was clicked last, and an empty value is not
                // copied.
                SharedPreferences prefs = activity.getSharedPreferences("ad_download", Context.MODE_PRIVATE);
                String json = prefs.getString("temp", "");
                if (!"".equals(json)) {
                    prefs.edit().putString(url, json).apply();
                }
                Snackbar snackbar = Snackbar.make(view, "已加入下载队列", Snackbar.LENGTH_LONG);
                snackbar.setAction("点击查看", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileManagerActivity.start(activity);
                    }
                });
                snackbar.show();
            }
        });
    }

    private void showLoading() {
        refreshLayout.setRefreshing(true);
        errorView.setVisibility(View.GONE);
    }

    // ui state after loading finishes
    private void setLoadingState(boolean isError) {
        refreshLayout.setRefreshing(false);

        // Example: a refresh failure while 15 cached items are listed keeps the error view hidden;
        // the same failure on an empty list shows it.
        if (isError) {
            if (adapter.getItemCount() != 0) {
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // noimage_mode 2 turns images off always, 1 turns them off unless Wi-Fi is active, and
            // 0 or any other value keeps them on. It is checked again each time the window becomes
            // visible, so a changed setting or network takes effect on return.
            int nm = preferences.getInt("noimage_mode", 0);
            if (nm == 2 || (nm == 1 && !NetworkUtils.isWifiActive(context))) {
                adapter.setImageLoadEnabled(false);
            } else {
                adapter.setImageLoadEnabled(true);
            }
        }
    }
}
