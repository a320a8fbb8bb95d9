/*
 * Pairs an ad id with the list of download URLs for that ad; both fields are public and mutable.
 */
package com.obrevex.mobi.model;

import java.util.List;

public class AdDownload {

    public int platAdId;

    public List<String> platDownloadUrls;

    public AdDownload() {

    }

    public AdDownload(int id, List<String> platDownloadUrls) {
        this.platAdId = id;
        this.platDownloadUrls = platDownloadUrls;
    }
}
