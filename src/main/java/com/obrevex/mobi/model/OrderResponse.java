/*
 * Response wrapper carrying one Order in addition to the BaseResponse fields.
 */
package com.obrevex.mobi.model;

/**
 * 单个订单
 */
public class OrderResponse extends BaseResponse {
    private Order order;

    public Order getOrder() {
        return order;
    }
}
