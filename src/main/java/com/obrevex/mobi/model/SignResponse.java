/*
 * Check-in response carrying points earned today, points for tomorrow and the number of
 * consecutive check-in days, plus the BaseResponse fields.
 */
package com.obrevex.mobi.model;

/**
 * 签到（送积分）
 */
public class SignResponse extends BaseResponse {
    private double todayPoints;//今天获得的积分数
    private double tomorrowPoints;//明天获得的积分数
    private int signLog;//连续签到天数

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
