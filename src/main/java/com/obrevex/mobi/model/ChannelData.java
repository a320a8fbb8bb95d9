/*
 * Wraps one feed entry that is either a news item or an ad. isNews only checks that ad is null and
 * isAd only checks that news is null, so with both null both report true, and with both set both
 * report false.
 */
package com.obrevex.mobi.model;

public class ChannelData {

    public ZakerNews news;

    public PlatAd ad;

    public boolean isNews() {
        return ad == null;
    }

    public boolean isAd() {
        return news == null;
    }

    public ChannelData(ZakerNews news, PlatAd ad) {
        this.news = news;
        this.ad = ad;
    }
}
