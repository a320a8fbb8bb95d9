/*
 * Holds one DAO instance per entity type for a single session over a shared database. The
 * constructor gives each DAO its own copy of the master's configuration with the requested
 * identity scope. It then registers each DAO under its entity class so the base session's generic
 * methods can route an entity to the right DAO. The getters return these fixed instances.
 */
package com.obrevex.mobi.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obrevex.mobi.greendao.model.AP;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.greendao.model.Download;
import com.obrevex.mobi.greendao.model.NewsHistory;
import com.obrevex.mobi.greendao.model.SearchHistory;
import com.obrevex.mobi.greendao.model.StoredNews;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final APDao aPDao;
    private final ChannelDao channelDao;
    private final DownloadDao downloadDao;
    private final NewsHistoryDao newsHistoryDao;
    private final SearchHistoryDao searchHistoryDao;
    private final StoredNewsDao storedNewsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Passing this ties each DAO to the session that created it.
        aPDao = new APDao(config(daoConfigMap, APDao.class, type), this);
        channelDao = new ChannelDao(config(daoConfigMap, ChannelDao.class, type), this);
        downloadDao = new DownloadDao(config(daoConfigMap, DownloadDao.class, type), this);
        newsHistoryDao = new NewsHistoryDao(config(daoConfigMap, NewsHistoryDao.class, type), this);
        searchHistoryDao = new SearchHistoryDao(config(daoConfigMap, SearchHistoryDao.class, type), this);
        storedNewsDao = new StoredNewsDao(config(daoConfigMap, StoredNewsDao.class, type), this);

        // These entity-class keys are what generic calls such as insert(entity) look up to find
        // the matching DAO.
        registerDao(AP.class, aPDao);
        registerDao(Channel.class, channelDao);
        registerDao(Download.class, downloadDao);
        registerDao(NewsHistory.class, newsHistoryDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(StoredNews.class, storedNewsDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the identity scope set next private to this session, while the master's
        // config stays shared by all sessions. A DAO class absent from the map makes get return
        // null and the clone call throw NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public APDao getAPDao() {
        return aPDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public NewsHistoryDao getNewsHistoryDao() {
        return newsHistoryDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public StoredNewsDao getStoredNewsDao() {
        return storedNewsDao;
    }
}
