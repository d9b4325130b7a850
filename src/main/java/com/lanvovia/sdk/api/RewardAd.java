package com.lanvovia.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.listener.RewardListener;

/**
 * 激励视频广告入口。
 */
public abstract class RewardAd {
  /**
   * 拉取激励视频广告。
   */
  public abstract void load(Context activity);

  /**
   * 激励视频广告是否加载完成了。
   */
  public abstract boolean isReady();

  /**
   * 展示激励视频广告。
   */
  public abstract void show(Activity activity);

  /**
   * 设置回调。
   */
  public abstract void setListener(RewardListener listener);
}
