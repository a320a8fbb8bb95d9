/*
 * Public mutable pair of a BSSID and a password; note that the two-argument constructor takes the
 * password first.
 */
package com.obrevex.mobi.model;

public class ShareModel {
    public String bssid;
    public String pwd;

    public ShareModel(){}

    public ShareModel(String pwd, String bssid) {
        this.pwd = pwd;
        this.bssid = bssid;
    }
}
