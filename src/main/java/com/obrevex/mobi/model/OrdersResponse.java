/*
 * Response wrapper carrying a list of Order objects; the field is null unless it is filled.
 */
package com.obrevex.mobi.model;

import java.util.List;

/**
 * 订单列表
 */
public class OrdersResponse extends BaseResponse {
    private List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }
}
