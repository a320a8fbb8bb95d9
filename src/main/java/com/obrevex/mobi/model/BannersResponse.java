/*
 * Response holding the banner list, which is exposed only through a getter.
 */
package com.obrevex.mobi.model;

import java.util.List;

/**
 * 轮播图
 */
public class BannersResponse extends BaseResponse {

    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }
}
