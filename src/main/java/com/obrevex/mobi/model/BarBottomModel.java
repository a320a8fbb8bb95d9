/*
 * Mutable description of one bottom-bar tab: title, icon URL, floor, type, web address and
 * first-show flag.
 */
package com.obrevex.mobi.model;

public class BarBottomModel {

    private String title;
    private String iconUrl;
    /**
     * These fields are boxed and may be null; comparing getType() or getFirstShow() with an int
     * unboxes the value and throws NullPointerException when it is null.
     */
    private Long floor;
    private Integer type;
    private String webOpenUrl;
    private Integer firstShow;

    /**
     * Two constants for the type field; the class does not check that type holds either of them.
     */
    public static final int MAINTAB_TYPE_NATIVE = 1;
    public static final int MAINTAB_TYPE_WEBSITE = 2;

    /**
     * The parameter order differs from the field order: floor, type and firstShow come before the
     * three strings, so callers must not pass values in field order.
     */
    public BarBottomModel(Long floor, Integer type, Integer firstShow, String title, String iconUrl, String webOpenUrl) {
        this.floor = floor;
        this.title = title;
        this.iconUrl = iconUrl;
        this.type = type;
        this.webOpenUrl = webOpenUrl;
        this.firstShow =firstShow;
    }

    public Integer getFirstShow() {
        return firstShow;
    }

    public void setFirstShow(Integer firstShow) {
        this.firstShow = firstShow;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getFloor() {
        return floor;
    }

    public void setFloor(Long floor) {
        this.floor = floor;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getWebOpenUrl() {
        return webOpenUrl;
    }

    public void setWebOpenUrl(String webOpenUrl) {
        this.webOpenUrl = webOpenUrl;
    }

    @Override
    public String toString() {
        return "BarBottomModel{" +
                "floor=" + floor +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", webOpenUrl='" + webOpenUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", firstShow=" + firstShow +
                '}';
    }
}
