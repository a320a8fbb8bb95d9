package com.obrevex.mobi.callback;

/**
 * 网络请求回调, 在主线程回调
 */
public interface ResponseCallback<T> {

    void onSuccess(T data);

    /**
     * @param code 1 表示登录已过期
     */
    void onError(int code, String message);
}
