package com.lanvovia.sdk.listener;

/**
 *广告 预加载 的回调
 *
 */

public interface AdLoadListener {

    /**
     *
     * 加载成功
     */
    void onSuccess();

    /**
     * 加载失败
     */
    void onError(int code, String error);
}
