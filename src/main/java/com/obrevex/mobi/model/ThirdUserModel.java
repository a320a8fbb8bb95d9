/*
 * Immutable record of a user signing in through a third-party platform. The constructor sets all
 * six fields once, and the class offers only getters afterwards.
 */
package com.obrevex.mobi.model;

/**
 * 第三方登陆用户数据
 */
public class ThirdUserModel {

    private int type;//  微信(1),QQ(2),微博(3)
    private int gender;//性别
    private String openid;//open id
    private String nickname;//昵称
    private String token;//token
    private String icon;//头像

    /**
     * Argument order is type, gender, openid, nickname, token, icon; swapping the two int or the
     * four String arguments compiles but stores wrong values.
     */
    public ThirdUserModel(int type, int gender, String openid, String nickname, String token, String icon) {
        this.type = type;
        this.gender = gender;
        this.openid = openid;
        this.nickname = nickname;
        this.token = token;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public int getGender() {
        return gender;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getIcon() {
        return icon;
    }
}
