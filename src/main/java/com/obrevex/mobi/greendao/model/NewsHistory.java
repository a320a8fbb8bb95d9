package com.obrevex.mobi.greendao.model;

/**
 * 浏览记录，以 url 为主键
 */
public class NewsHistory {

    private String url;
    private String title;
    private long created;

    public NewsHistory() {
    }

    public NewsHistory(String url, String title, long created) {
        this.url = url;
        this.title = title;
        this.created = created;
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

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
