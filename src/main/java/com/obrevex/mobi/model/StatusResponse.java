/*
 * Response wrapper carrying an integer account status on top of BaseResponse.
 */
package com.obrevex.mobi.model;

/**
 * 获取账户状态
 */
public class StatusResponse extends BaseResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
