/*
 * Abstract banner contract: callers set a listener, load with an Activity, and destroy when done.
 */
package com.lanvovia.sdk.api;

import android.app.Activity;

import com.lanvovia.sdk.listener.BannerListener;

/**
 * Banner 广告入口。
 */
public abstract class BannerAd {
  public abstract void destroy();

  /**
   * 发起 Banner 广告请求。
   */
  public abstract void load(Activity activity);

  /**
   * 设置回调。
   */
  public abstract void setListener(BannerListener listener);
}
