/*
 * Plain mutable data holder with no logic of its own. It has a nullable Long id, several String
 * fields, two int fields, a boolean and a long, each exposed through a getter and a setter.
 */
package com.obrevex.mobi.greendao.model;

/**
 * 保存过的热点记录
 */
public class AP {

    /**
     * Long rather than long so the id can be null, the state an object is in before any key is
     * assigned.
     */
    private Long id;
    private String bssid;
    private String ssid;
    private String pwd;
    private int delIds;
    private String optimization;
    private String latitude;
    private boolean publish;
    private int connect_count;
    private long update_time;

    /**
     * Allows creating an empty object and filling it through the setters.
     */
    public AP() {
    }

    /**
     * Takes all ten fields in declaration order, so callers must pass them in that position.
     * Several neighbouring parameters share a type, so a swap would still compile.
     */
    public AP(Long id, String bssid, String ssid, String pwd, int delIds, String optimization,
              String latitude, boolean publish, int connect_count, long update_time) {
        this.id = id;
        this.bssid = bssid;
        this.ssid = ssid;
        this.pwd = pwd;
        this.delIds = delIds;
        this.optimization = optimization;
        this.latitude = latitude;
        this.publish = publish;
        this.connect_count = connect_count;
        this.update_time = update_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getDelIds() {
        return delIds;
    }

    public void setDelIds(int delIds) {
        this.delIds = delIds;
    }

    public String getOptimization() {
        return optimization;
    }

    public void setOptimization(String optimization) {
        this.optimization = optimization;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Named getPublish rather than isPublish, so code that looks for the is-prefixed form of a
     * boolean getter will not find it.
     */
    public boolean getPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public int getConnect_count() {
        return connect_count;
    }

    public void setConnect_count(int connect_count) {
        this.connect_count = connect_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
