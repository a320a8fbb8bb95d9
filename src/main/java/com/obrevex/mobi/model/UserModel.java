/*
 * Serializable user account record covering login data, points, profile fields, linked social
 * accounts and create/update times. The points field is the only one that can be changed after the
 * object is built, through setPoints; all other fields are read-only.
 */
package com.obrevex.mobi.model;

import java.io.Serializable;

/**
 * 用户数据
 */
public class UserModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized users readable across recompiles.
     */
    private static final long serialVersionUID = 1L;

    // 账号
    private long id;
    private String username;
    private String phone;
    /**
     * The password is not transient, so it is part of the serialized state.
     */
    private String password;

    /**
     * The only field with a setter, so a locally adjusted balance can diverge from the server
     * value until reloaded.
     */
    private double points;

    // 个人信息
    private int sex;
    private String area;
    private int status;
    private String channel;
    private String image;
    private int signstatus;

    // 社会账号
    private String weixinid;
    private String weiboid;
    private String qqid;
    private String weixinname;
    private String weiboname;
    private String qqname;

    private long createdate;
    private long updatedate;

    /**
     * Lets callers update the balance locally, for example after a check-in or an order.
     */
    public void setPoints(double points) {
        this.points = points;
    }

    public long getCreatedate() {
        return createdate;
    }

    public long getUpdatedate() {
        return updatedate;
    }

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public double getPoints() {
        return points;
    }

    public int getSex() {
        return sex;
    }

    public String getArea() {
        return area;
    }

    public int getStatus() {
        return status;
    }

    public String getChannel() {
        return channel;
    }

    public String getImage() {
        return image;
    }

    public int getSignstatus() {
        return signstatus;
    }

    public String getWeixinid() {
        return weixinid;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public String getQqid() {
        return qqid;
    }

    public String getWeixinname() {
        return weixinname;
    }

    public String getWeiboname() {
        return weiboname;
    }

    public String getQqname() {
        return qqname;
    }
}
