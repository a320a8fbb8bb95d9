/*
 * Stores, per channel key, the time of the last news update in a private SharedPreferences file,
 * and reports whether more than six hours have passed since then. init creates one shared
 * instance; getInstance returns null until init has run.
 */
package com.obrevex.mobi.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新闻跟新配置
 */

public class NewsUpdateConfig {

    private static NewsUpdateConfig instance = null;
    /**
     * 定义使用的sp文件名称
     */
    private String CACHE_TIME_NAME = "newsCacheTime";
    /**
     * 新闻过期时间
     */
    private int EXPIRE_TIME = 6 * 60 * 60 * 1000;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * 初始化
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (NewsUpdateConfig.class) {
                if (instance == null)
                    instance = new NewsUpdateConfig(context);
            }
        }
    }

    /**
     * 获取单例函数
     *
     * @return 新闻更新配置的实例
     */
    public static NewsUpdateConfig getInstance() {
        return instance;
    }

    public NewsUpdateConfig(Context context) {
        mSharedPreferences = context.getSharedPreferences(CACHE_TIME_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 保存某频道新闻的更新时间
     *
     * @param key 频道的名字
     */
    public void saveNewsUpdateTime(String key) {
        // Saves the current epoch milliseconds; apply writes to disk asynchronously.
        mEditor.putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * 判断某频道新闻是否过期
     *
     * @param key 频道的名字
     * @return true 过期
     */
    public boolean isNewsUpdateTimeExpire(String key) {
        // A key that was never saved reads as 0, so the elapsed time equals the current epoch time
        // and the channel counts as expired.
        long lastUpdateTime = mSharedPreferences.getLong(key, 0);
        long currentTime = System.currentTimeMillis();
        // The limit is 6*60*60*1000 = 21,600,000 ms, which fits in an int. The comparison is
        // strict, so exactly six hours is not yet expired.
        return currentTime - lastUpdateTime > EXPIRE_TIME;
    }
}
