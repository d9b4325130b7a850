package com.lanvovia.sdk.listener;

import android.view.View;

/**
 * 对应得信息流广告的监听
 *
 */

public interface BannerListener {
    //广告加载完成，添加View到页面中展示
    void onLoaded(View view);
    //广告加载错误
    void onError(int code, String error);
    //广告显示
    void onShow();
    //广告点击
    void onClick();
    //广告关闭
    void onClose();
}
