/*
 * Response to a purchase request, carrying the amount, an order id, a type code, key strings and a
 * transaction data string, all exposed only through getters.
 */
package com.obrevex.mobi.model;

public class BuyResponse extends BaseResponse {

    /** 金额 */
    private double money;
    private String orderid;
    private int type;
    private String appKey;
    private String publicKey;
    private String transdata;

    public double getMoney() {
        return money;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getType() {
        return type;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getTransdata() {
        return transdata;
    }
}
