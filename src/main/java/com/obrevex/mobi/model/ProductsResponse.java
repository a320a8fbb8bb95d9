/*
 * Response wrapper exposing a list of Product objects stored in goodsList.
 */
package com.obrevex.mobi.model;

import java.util.List;

/**
 * 获取商品列表
 */

public class ProductsResponse extends BaseResponse {

    List<Product> goodsList;

    public List<Product> getGoodsList() {
        return goodsList;
    }
}
