/*
 * Maps a response that nests its items inside a data object. getList and getNextUrl unwrap that
 * object and return null when it is absent.
 */
package com.obrevex.mobi.model;

import java.util.List;

public class ZakerNewsResponse {
    private Data data;
    private String stat;

    public String getStat() {
        return stat;
    }

    /**
     * Private nested class, reachable only through the two getters below.
     */
    private static class Data {
        private List<ZakerNews> list;
        private String next_url;
    }

    public List<ZakerNews> getList() {
        return (data == null) ? null : data.list;
    }

    public String getNextUrl() {
        return (data == null) ? null : data.next_url;
    }

}
