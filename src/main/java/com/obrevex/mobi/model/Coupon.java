/*
 * Read-only coupon record holding an id, kind, phone, description, source channel, status, name,
 * title and day count.
 */
package com.obrevex.mobi.model;

import java.io.Serializable;

public class Coupon implements Serializable {

    /**
     * A fixed version id, so serialized coupons stay readable after compatible field changes to
     * this class.
     */
    private static final long serialVersionUID = 1L;
    /** 优惠券id */
    private long id;
    /** 优惠券类型 */
    private int kind;
    /** 手机号 */
    private String phone;
    /** 描述 */
    private String description;
    /** 来源渠道 */
    private String channel;
    /** 优惠券状态 */
    private int status;
    /** 优惠券名称 */
    private String name;
    private String title;
    /** 天数 */
    private int days;

    public long getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getPhone() {
        return phone;
    }

    public String getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDays() {
        return days;
    }
}
