/*
 * Serializable order record whose fields can only be read through getters; nothing in the class
 * assigns them.
 */
package com.obrevex.mobi.model;

import java.io.Serializable;

/**
 * 订单类
 */
public class Order implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored serialized orders readable even after the class is
     * recompiled.
     */
    private static final long serialVersionUID = 1L;

    private long id;//ID

    private String orderid;//订单编号

    private int number;//物品个数

    private int type;//  订单类型

    private double price;//  物品价格

    private double points;//  使用积分

    private double money;// 使用余额

    private int status;//  订单状态

    private long createdate;//  创建日期

    private long updatedate;// 修改日期

    /**
     * The total is stored as given; this class does not compute it from price, count, points or
     * balance.
     */
    private double total;// 总金额

    private long userid;// 用户ID

    /**
     * The ordered product is kept as a nested Product object.
     */
    private Product goods;// 商品


    public long getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public double getPoints() {
        return points;
    }

    public double getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatedate() {
        return createdate;
    }

    public long getUpdatedate() {
        return updatedate;
    }

    public double getTotal() {
        return total;
    }

    public long getUserid() {
        return userid;
    }

    public Product getGoods() {
        return goods;
    }
}
