package com.obrevex.mobi.model;

/**
 * Device and environment fields; imsi and imsi2 cover two SIM slots, and root is an int while the
 * other fields are strings.
 */
public class DeviceInfo {

    /**
     * 渠道
     */
    public String channel;

    /**
     * 移动设备国际身份码
     */
    public String imei;

    /**
     * 国际移动用户识别码 卡1
     */
    public String imsi;

    /**
     * 国际移动用户识别码 卡2
     */
    public String imsi2;

    /**
     * 手机号码
     */
    public String phone;

    /**
     * 设备型号
     */
    public String model;

    /**
     * 应用程序包的名称
     */
    public String installpackage;

    /**
     * 网络类型
     */
    public String network;

    /**
     * 系统语言
     */
    public String language;

    /**
     * 当前应用安装情况
     */
    public String installapp;

    /**
     * 用户ip
     */
    public String useip;

    /**
     * 是否root
     */
    public int root;

    /**
     * mac地址
     */
    public String macaddress;

    /**
     * 当前版本号
     */
    public String version;

}
