package com.obrevex.mobi.greendao.model;

/**
 * 下载记录，state：0 下载中，1 完成，2 失败
 */
public class Download {

    private Long id;
    private String url;
    private String path;
    private String title;
    private int state;
    private long created;

    public Download() {
    }

    public Download(Long id, String url, String path, String title, int state, long created) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.title = title;
        this.state = state;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
