package com.lanvovia.sdk.listener;

public interface RewardListener {
    //广告加载完成
    void onLoaded();
    //广告加载错误
    void onError(int code, String error);
    //广告显示
    void onShow();
    //广告点击
    void onClick();
    //广告关闭
    void onClose();

    /**
     * Reward callback, reported separately from onComplete below.
     */
    void onReward();
    //视频播放完毕
    void onComplete();
}
