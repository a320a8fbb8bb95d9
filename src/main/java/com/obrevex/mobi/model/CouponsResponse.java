/*
 * Response with the coupon list; getCouponList returns the voucherList field.
 */
package com.obrevex.mobi.model;

import java.util.List;

public class CouponsResponse extends BaseResponse {

    private List<Coupon> voucherList;

    public List<Coupon> getCouponList() {
        return voucherList;
    }
}
