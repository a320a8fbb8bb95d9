/*
 * Reads and writes one JSON cache file per channel on external storage, and builds a channel's
 * list by mixing news items with ads for that channel. getCachedChannelData parses the file with
 * Gson on a new thread and delivers the result to the ResponseCallback on the main thread.
 * saveCachedChannelData recreates the file on the caller's thread, then serializes and writes on
 * BackgroundExecutor. Both build the file name the same way, so a channel saved by one is read
 * back by the other. mergeNewsAndAd wraps each ZakerNews, then inserts ads chosen by getKindAds at
 * the listed positions.
 */
package com.obrevex.mobi.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.BackgroundExecutor;
import com.obrevex.mobi.util.Logger;
import com.obrevex.mobi.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理结合广告数据跟新闻
 */

public class NewsDataUtils {


    /**
     * 从sd卡加载频道新闻缓存
     *
     * @param httpCallback 回调函数
     */
    public static void getCachedChannelData(final String channel, @NonNull final ResponseCallback<ChannelDataWrap> httpCallback) {
        // Anything thrown inside call, including the RuntimeExceptions below, reaches the
        // Observer's onError, and from there the callback.
        Observable.create(new Observable.OnSubscribe<ChannelDataWrap>() {
            @Override
            public void call(Subscriber<? super ChannelDataWrap> subscriber) {
                // With no external storage the callback receives onError with code 0 and the
                // message "no sdcard".
                if (!StoragePaths.isExternalStorageAvailable()) {
                    throw new RuntimeException("no sdcard");
                }
                // The cache directory path, a "." and the channel name are joined with no
                // separator added here, matching the name used when saving.
                final String fileName = StoragePaths.getMergedCacheDir() + "." + channel;
                File file = new File(fileName);
                // A missing path, or a path that is a directory, ends in the error path.
                if ((!file.exists()) || (!file.isFile())) {
                    throw new RuntimeException(fileName + " 文件不存在");
                }
                BufferedSource bufferedSource = null;
                try {
                    bufferedSource = Okio.buffer(Okio.source(file));
                    // The whole file is read into memory as one UTF-8 string before parsing.
                    String jsonString = bufferedSource.readUtf8();
                    subscriber.onNext(new Gson().fromJson(jsonString, ChannelDataWrap.class));
                } catch (Exception e) {
                    // Read and parse failures are wrapped so the callback's message starts with
                    // "getCachedChannelData " followed by the original message.
                    throw new RuntimeException("getCachedChannelData " + e.getMessage());
                } finally {
                    // The source is closed on both success and failure; a failed close is only
                    // logged and does not change the result.
                    if (bufferedSource != null) {
                        try {
                            bufferedSource.close();
                        } catch (IOException e) {
                            Logger.error("close Okio" + e.getMessage());
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChannelDataWrap>() {
                    @Override
                    public void onCompleted() {
                        Logger.info("getCachedChannelData onCompleted " + channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("getCachedChannelData onError " + channel + e.getMessage());
                        // The error code passed on is always 0; only the message tells failures
                        // apart.
                        httpCallback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(ChannelDataWrap channelDataWrap) {
                        String listSize;
                        // The log shows "null" for both a null and an empty list.
                        if (AppUtils.isListEmpty(channelDataWrap.getList())) {
                            listSize = "null";
                        } else {
                            listSize = channelDataWrap.getList().size() + "";
                        }
                        Logger.info("getCachedChannelData onNext " + channel + " size " + listSize);
                        // Runs on the main thread because of observeOn, so the callback may touch
                        // UI.
                        httpCallback.onSuccess(channelDataWrap);
                    }
                });
    }

    /**
     * 保存新闻cache文件
     */
    public static void saveCachedChannelData(String channel, final ChannelDataWrap wrap) {
        // Without external storage nothing is saved and the caller is not told.
        if (!StoragePaths.isExternalStorageAvailable()) {
            return;
        }
        // An empty or null list returns before the old file is touched, so the previous cache
        // survives.
        if (AppUtils.isListEmpty(wrap.getList())) {
            return;
        }
        final String fileName = StoragePaths.getMergedCacheDir() + "." + channel;
        File mFile = new File(fileName);
        // The old file is deleted before the new one is created. If createNewFile then fails, the
        // method returns with no cache file at all.
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            mFile.createNewFile();
        } catch (IOException e) {
            return;
        }
        final File file = mFile;
        // Serialization happens later on the background thread. Changes the caller makes to wrap
        // after this call may or may not end up in the file.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String jsonString = new Gson().toJson(wrap);
                BufferedSink bufferedSink = null;
                try {
                    // Okio.sink on a File opens it for overwrite, not append.
                    bufferedSink = Okio.buffer(Okio.sink(file));
                    bufferedSink.writeUtf8(jsonString);
                    Logger.info("saveCachedChannelData " + fileName);
                } catch (Exception e) {
                    // Write failures are only logged; no callback reports them.
                    Logger.error("saveCachedChannelData " + fileName + e.getMessage());
                } finally {
                    if (bufferedSink != null) {
                        try {
                            bufferedSink.close();
                        } catch (IOException e) {
                            Logger.error("close Okio" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 把扎可数据与广告数据拼起来
     *
     * @param news      zaker数据
     * @param plistAd   广告列表
     * @param adPos     广告在zaker新闻中的插入位置,分隔符是","
     * @param adChannel 频道名字
     * @return 频道数据对象
     */
    public static ChannelDataWrap mergeNewsAndAd(ZakerNewsResponse news, List<PlatAd> plistAd, String adPos, String adChannel) {
        // Returns null, not an empty wrap, when there is no news.
        if (news == null || AppUtils.isListEmpty(news.getList())) {
            return null;
        }
        List<ChannelData> dataList = new ArrayList<>();
        ChannelDataWrap wrap = new ChannelDataWrap();
        wrap.setNextUrl(news.getNextUrl());
        wrap.setList(dataList);
        for (ZakerNews note : news.getList()) {
            // News entries carry a null ad; ad entries added below carry a null news item.
            dataList.add(new ChannelData(note, null));
        }
        // May be null when there are no ads or no channel name; isListEmpty covers that case.
        List<PlatAd> klist = getKindAds(plistAd, adChannel);
        if (!AppUtils.isListEmpty(klist)) {
            // The i-th position is paired with the i-th filtered ad. Surplus positions or ads are
            // dropped. Each insert shifts later items, so later positions count earlier ads.
            // Example: 5 news, adPos "1,3", two ads: ad0 goes to index 1, giving
            // [n0,a0,n1,n2,n3,n4]; ad1 then goes to index 3, giving [n0,a0,n1,a1,n2,n3,n4].
            String[] posArr = adPos.split(",");
            for (int i = 0; i < posArr.length; i++) {
                String spos = posArr[i];
                try {
                    // A non-numeric entry such as "" or " 3" is logged and skipped, but it still
                    // uses up its ad index i.
                    int pos = Integer.valueOf(spos).intValue();
                    // A position past the end of the current list is skipped with its ad.
                    if (i < klist.size() && pos <= dataList.size()) {
                        dataList.add(pos, new ChannelData(null, klist.get(i)));
                    }
                } catch (NumberFormatException e) {
                    Logger.error("mergeNewsAndAd " + e.getMessage());
                }
            }
        }
        // The returned wrap holds dataList itself, so it includes the inserted ads.
        return wrap;
    }

    /**
     * 按频道分类广告
     *
     * @param pl      广告列表
     * @param channel 频道
     * @return 某个频道的广告列表
     */
    private static List<PlatAd> getKindAds(List<PlatAd> pl, String channel) {
        // Stays null when the ad list or the channel name is empty, rather than being an empty
        // list.
        List<PlatAd> klist = null;
        if ((!AppUtils.isListEmpty(pl)) && (!AppUtils.isStringEmpty(channel))) {
            // The channel named 美食 is matched against ads whose kind is 饮食.
            if (channel.equals("美食")) {
                channel = "饮食";
            }
            klist = new ArrayList<>();
            for (PlatAd ad : pl) {
                // Exact string match; an ad with a null kind never matches.
                if (channel.equals(ad.getPlatNewsKind())) {
                    klist.add(ad);
                }
            }
        }
        return klist;
    }
}
