/*
 * Gson fills these fields from the ads reply; the inherited code and msg let send reject a
 * non-zero reply before it reaches callers.
 */
package com.obrevex.mobi.model;

import java.util.List;

/**
 * 广告配置: 开屏广告, 信息流广告及其插入位置 (如 "1,5")
 */
public class AdData extends BaseResponse {

    private List<PlatAd> splashAds;

    private List<PlatAd> feedAds;

    private String feedAdPos;

    public List<PlatAd> getSplashAds() {
        return splashAds;
    }

    public List<PlatAd> getFeedAds() {
        return feedAds;
    }

    public String getFeedAdPos() {
        return feedAdPos;
    }

    public static class Ad {
    }
}
