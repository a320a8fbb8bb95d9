package com.obrevex.mobi.greendao.model;

/**
 * 搜索记录，一个关键词一条
 */
public class SearchHistory {

    private Long id;
    private String keyword;
    private long created;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String keyword, long created) {
        this.id = id;
        this.keyword = keyword;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
