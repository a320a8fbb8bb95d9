/*
 * Response wrapper holding the user's total points as a double.
 */
package com.obrevex.mobi.model;

/**
 * 获取用户总积分
 */
public class PointsResponse extends BaseResponse {
    private double points;

    public double getPoints() {
        return points;
    }
}
