package com.obrevex.mobi.model;

import java.io.Serializable;

/**
 * 轮播图项; BannersResponse lists them and no screen reads one yet.
 */
public class Banner implements Serializable {

    private static final long serialVersionUID = 1L;
}
