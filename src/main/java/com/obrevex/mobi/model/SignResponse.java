package com.obrevex.mobi.model;

/**
 * 签到（送积分）
 */
public class SignResponse extends BaseResponse {
    private double todayPoints;//今天获得的积分数
    private double tomorrowPoints;//明天获得的积分数
    /**
     * Test against 0 for signed; a nonzero value means not yet signed.
     */
    private int signLog;//0 已签到 1 未签到

    public double getTodayPoints() {
        return todayPoints;
    }

    public double getTomorrowPoints() {
        return tomorrowPoints;
    }

    public int getSignLog() {
        return signLog;
    }
}
