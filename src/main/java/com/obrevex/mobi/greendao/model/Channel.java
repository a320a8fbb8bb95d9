package com.obrevex.mobi.greendao.model;

import java.io.Serializable;

/**
 * 新闻频道，use 为 true 时显示在频道栏
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pk;
    private String title;
    private String categoryname;
    private String apiurl;
    private boolean use;

    public Channel() {
    }

    public Channel(String pk, String title, String categoryname, String apiurl, boolean use) {
        this.pk = pk;
        this.title = title;
        this.categoryname = categoryname;
        this.apiurl = apiurl;
        this.use = use;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getApiurl() {
        return apiurl;
    }

    public void setApiurl(String apiurl) {
        this.apiurl = apiurl;
    }

    public boolean getUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
