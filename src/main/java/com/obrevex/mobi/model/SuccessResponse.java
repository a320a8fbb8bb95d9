/*
 * Response wrapper whose int successful field reports whether the operation succeeded.
 */
package com.obrevex.mobi.model;

/**
 * 操作是否成功
 */
public class SuccessResponse extends BaseResponse {

    private int successful;

    public int getSuccessful() {
        return successful;
    }
}
