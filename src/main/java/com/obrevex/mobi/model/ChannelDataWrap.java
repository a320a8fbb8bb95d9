/*
 * One page of feed entries plus the address for loading the next page. The constructor's nextPath
 * argument is stored as nextUrl, and the fields are package-private, so classes in this package
 * can set them directly.
 */
package com.obrevex.mobi.model;

import java.util.List;

public class ChannelDataWrap {

    List<ChannelData> list;
    String nextUrl;

    public List<ChannelData> getList() {
        return list;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public ChannelDataWrap() {
    }

    public void setList(List<ChannelData> list) {
        this.list = list;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public ChannelDataWrap(List<ChannelData> list, String nextPath) {
        this.list = list;
        this.nextUrl = nextPath;
    }
}
