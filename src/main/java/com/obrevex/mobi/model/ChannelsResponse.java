/*
 * Response carrying a channel list and a date string.
 */
package com.obrevex.mobi.model;

import com.obrevex.mobi.greendao.model.Channel;

import java.util.List;

public class ChannelsResponse extends BaseResponse {

    private List<Channel> list;
    private String date;

    public String getDate() {
        return date;
    }

    public List<Channel> getList() {
        return list;
    }
}
