/*
 * A read-only product record: Gson or Java deserialization sets id, name and price, and no setters
 * exist to change them afterwards.
 */
package com.obrevex.mobi.model;

import java.io.Serializable;

/**
 * 商品
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;//商品ID

    private String name;//商品名称

    private double price;//商品价格

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
