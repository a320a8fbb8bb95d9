/*
 * Read-only news item with five thumbnail URL variants, title, date, category, author name, link
 * and pk. The class has no setters or constructor arguments, so it never assigns its own fields.
 * NewsDataUtils wraps each item in a ChannelData when building a channel list.
 */
package com.obrevex.mobi.model;

public class ZakerNews {
    private String thumbnail_pic;
    private String thumbnail_pic_s;
    private String thumbnail_pic_m;
    private String thumbnail_pic_w;
    private String thumbnail_pic_h;

    private String title;
    private String date;
    private String category;
    private String author_name;
    private String url;
    private String pk;

    public String getPk() {
        return pk;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getThumbnail_pic() {
        return thumbnail_pic;
    }

    public String getThumbnail_pic_m() {
        return thumbnail_pic_m;
    }

    public String getThumbnail_pic_s() {
        return thumbnail_pic_s;
    }

    public String getThumbnail_pic_w() {
        return thumbnail_pic_w;
    }

    public String getThumbnail_pic_h() {
        return thumbnail_pic_h;
    }

    public String getUrl() {
        return url;
    }
}
