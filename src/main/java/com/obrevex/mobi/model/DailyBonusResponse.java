/*
 * Response giving the points earned for each action type and today's sign-in points, exposed only
 * through getters; any field that is never set holds 0.
 */
package com.obrevex.mobi.model;

public class DailyBonusResponse extends BaseResponse {

    /** 评论积分 */
    private int commentPoints;
    /** 回复积分 */
    private int replyPoints;
    /** 点赞积分 */
    private int praisedPoints;
    /** 阅读积分 */
    private int readNewsPoints;
    /** 分享积分 */
    private int shareNewsPoints;
    /** 今日签到积分 */
    private int todaySignPoints;

    public int getCommentPoints() {
        return commentPoints;
    }

    public int getReplyPoints() {
        return replyPoints;
    }

    public int getPraisedPoints() {
        return praisedPoints;
    }

    public int getReadNewsPoints() {
        return readNewsPoints;
    }

    public int getShareNewsPoints() {
        return shareNewsPoints;
    }

    public int getTodaySignPoints() {
        return todaySignPoints;
    }
}
