/*
 * Gson sets both fields by reflection; an absent code stays 0 and therefore counts as success.
 */
package com.obrevex.mobi.model;

/**
 * 所有接口返回的基类, code 0 为成功, 1 为登录已过期
 */
public class BaseResponse {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
