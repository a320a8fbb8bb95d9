package com.obrevex.mobi.greendao.model;

/**
 * 收藏的新闻，以 url 为主键
 */
public class StoredNews {

    private String url;
    private String title;
    private long store_time;

    public StoredNews() {
    }

    public StoredNews(String url, String title, long store_time) {
        this.url = url;
        this.title = title;
        this.store_time = store_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStore_time() {
        return store_time;
    }

    public void setStore_time(long store_time) {
        this.store_time = store_time;
    }
}
