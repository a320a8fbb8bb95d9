/*
 * Lazily builds one process-wide greenDAO session over the "browser" database and offers typed
 * operations on hotspots, news channels, search keywords, saved news and browsing history. The
 * constructor finds the application Context by reflection, opens the database for writing through
 * DatabaseHelper and caches one DAO per entity. Every later call reuses those DAOs. Saving a
 * hotspot or a keyword updates an existing row matched on bssid or keyword, while saved news and
 * history rows are keyed by URL.
 */
package com.obrevex.mobi.greendao;

import android.content.Context;

import com.obrevex.mobi.greendao.gen.APDao;
import com.obrevex.mobi.greendao.gen.ChannelDao;
import com.obrevex.mobi.greendao.gen.DaoMaster;
import com.obrevex.mobi.greendao.gen.DaoSession;
import com.obrevex.mobi.greendao.gen.DownloadDao;
import com.obrevex.mobi.greendao.gen.NewsHistoryDao;
import com.obrevex.mobi.greendao.gen.SearchHistoryDao;
import com.obrevex.mobi.greendao.gen.StoredNewsDao;
import com.obrevex.mobi.greendao.model.AP;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.greendao.model.NewsHistory;
import com.obrevex.mobi.greendao.model.SearchHistory;
import com.obrevex.mobi.greendao.model.StoredNews;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class DataManager {

    /**
     * volatile works with the double check in getInstance, so a thread that reads a non-null
     * instance also sees its fully built fields.
     */
    private static volatile DataManager instance;
    private static String DB_NAME = "browser";

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from opening two sessions.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private APDao apDao;
    private ChannelDao channelDao;
    private DownloadDao downloadDao;
    private SearchHistoryDao searchHistoryDao;
    private StoredNewsDao storedNewsDao;
    private NewsHistoryDao newsHistoryDao;

    private DataManager() {
        Context context = null;
        try {
            // Any reflection failure is caught and printed, and construction then goes on with
            // context still null.
            Class applicationClass = Class.forName("com.obrevex.mobi.JWApplicationLike");
            Method method = applicationClass.getMethod("getContext");
            context = (Context) method.invoke(applicationClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatabaseHelper devOpenHelper = new DatabaseHelper(context, DB_NAME);
        // getWritableDatabase runs DatabaseHelper's create or upgrade step before the session is
        // made.
        daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        apDao = daoSession.getAPDao();
        channelDao = daoSession.getChannelDao();
        downloadDao = daoSession.getDownloadDao();
        searchHistoryDao = daoSession.getSearchHistoryDao();
        storedNewsDao = daoSession.getStoredNewsDao();
        newsHistoryDao = daoSession.getNewsHistoryDao();
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    /**
     * 保存热点记录
     */
    public void saveAp(String ssid, String bssid, String password, int delIds, String optimization, String latitude, boolean publish, int useTimes) {
        // Rows are matched on bssid alone, so a hotspot whose SSID has changed still updates the
        // same row.
        QueryBuilder<AP> apQueryBuilder = apDao.queryBuilder().where(APDao.Properties.bssidColumn.eq(bssid));
        // count() is a separate query from list(); if several rows share the bssid, only the first
        // one returned is updated.
        if (apQueryBuilder.count() > 0) {
            AP ap = apQueryBuilder.list().get(0);
            ap.setPwd(password);
            ap.setUpdate_time(System.currentTimeMillis());
            // The connect count accumulates: a row at 3 that is saved again with useTimes 2
            // becomes 5, and the SSID and the other fields of the existing row stay unchanged.
            ap.setConnect_count(ap.getConnect_count() + useTimes);
            apDao.update(ap);
        } else {
            AP ap = new AP(null, bssid, ssid, password, delIds, optimization, latitude, publish, useTimes, System.currentTimeMillis());
            apDao.insert(ap);
        }
    }

    /**
     * 删除ap
     */
    public void deleteAp(String bssid) {
        DeleteQuery<AP> deleteQuery = apDao.queryBuilder().where(APDao.Properties.bssidColumn.eq(bssid)).buildDelete();
        // Deletes directly in SQL without detaching cached AP entities, so AP objects already
        // loaded in this session can outlive their rows.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    //-------------------------------------------------------------------------//

    /**
     * 获取开启的频道
     */
    public List<Channel> getEnabledChannels() {
        QueryBuilder<Channel> channelQueryBuilder = channelDao.queryBuilder();
        // The true filter here and the false filter in getDisabledChannels split the channels by
        // their use flag.
        channelQueryBuilder.where(ChannelDao.Properties.useColumn.eq(true));
        return channelQueryBuilder.list();
    }

    /**
     * 获取关闭的频道
     */
    public List<Channel> getDisabledChannels() {
        QueryBuilder<Channel> channelQueryBuilder = channelDao.queryBuilder();
        channelQueryBuilder.where(ChannelDao.Properties.useColumn.eq(false));
        return channelQueryBuilder.list();
    }

    /**
     * 保存频道
     */
    public void saveChannels(List<Channel> enabled, List<Channel> disabled) {
        List<Channel> channelList = new ArrayList<>();
        channelList.addAll(enabled);
        channelList.addAll(disabled);
        // Both lists are inserted in one transaction, enabled first and disabled second. Existing
        // rows are not cleared here; deleteAllChannels is the separate step that empties the
        // table.
        channelDao.insertInTx(channelList);
    }

    /**
     * 删除频道
     */
    public void deleteAllChannels() {
        channelDao.deleteAll();
    }

    //-------------------------------------------------------------------------//

    /**
     * 保存搜索记录
     */
    public void saveSearchHistory(String keyword) {
        QueryBuilder<SearchHistory> searchHistoryQueryBuilder = searchHistoryDao.queryBuilder();
        searchHistoryQueryBuilder.where(SearchHistoryDao.Properties.keywordColumn.eq(keyword));
        // A repeated keyword only moves its timestamp forward, so it rises to the top of
        // getSearchHistory and is not listed twice.
        if (searchHistoryQueryBuilder.count() > 0) {
            SearchHistory searchHistory = searchHistoryQueryBuilder.list().get(0);
            searchHistory.setCreated(System.currentTimeMillis());
            searchHistoryDao.update(searchHistory);
        } else {
            SearchHistory searchHistory = new SearchHistory(null, keyword, System.currentTimeMillis());
            searchHistoryDao.insert(searchHistory);
        }
    }

    /**
     * 获取搜索历史记录
     */
    public ArrayList<SearchHistory> getSearchHistory() {
        // Sorted by created time, newest first, so the keyword searched most recently comes first.
        return (ArrayList<SearchHistory>) searchHistoryDao.queryBuilder().orderDesc(SearchHistoryDao.Properties.createdColumn).list();
    }

    /**
     * 删除全部记录
     */
    public void deleteAllSearchHistory() {
        searchHistoryDao.deleteAll();
    }

    //-------------------------------------------------------------------------//

    /**
     * 获取全部的已收藏新闻
     */
    public List<StoredNews> getStoredNews() {
        return storedNewsDao.queryBuilder().orderDesc(StoredNewsDao.Properties.createdColumn).list();
    }

    /**
     * 判断新闻是否已收藏
     */
    public boolean isNewsStored(String url) {
        // load looks up the primary key; the URL is the key, so a non-null result means that URL
        // is saved.
        return storedNewsDao.load(url) != null;
    }

    /**
     * 收藏新闻
     */
    public void saveStoredNews(StoredNews storedNews) {
        // A plain insert, unlike saveNewsHistory, so a URL key that is already stored is not
        // replaced.
        storedNewsDao.insert(storedNews);
    }

    /**
     * 取消收藏
     */
    public void deleteStoredNews(String url) {
        storedNewsDao.deleteByKey(url);
    }

    //-------------------------------------------------------------------------//

    /**
     * 获取浏览记录，默认最新的100条
     */
    public List<NewsHistory> getNewsHistory() {
        // The limit applies to the ordered query, so the result is the 100 most recent rows by
        // created time.
        return newsHistoryDao.queryBuilder().limit(100).orderDesc(NewsHistoryDao.Properties.createdColumn).list();
    }

    /**
     * 保存浏览记录
     */
    public void saveNewsHistory(NewsHistory newsHistory) {
        // A visit to a URL that is already recorded overwrites its row with the new object, for
        // example with a newer created time.
        if (newsHistoryDao.load(newsHistory.getUrl()) == null) {
            newsHistoryDao.insert(newsHistory);
        } else {
            newsHistoryDao.update(newsHistory);
        }
    }

    /**
     * 删除浏览记录
     */
    public void deleteNewsHistory(String url) {
        newsHistoryDao.deleteByKey(url);
    }

    /**
     * 删除全部浏览记录
     */
    public void deleteAllNewsHistory() {
        newsHistoryDao.deleteAll();
    }
}
