/*
 * Static entry points that hand every call to the SdkManager singleton. The two create methods
 * return its banner and reward adapters for a placement id, and loadAd passes the request and
 * listener to its init.
 */
package com.lanvovia.sdk.api;

import android.content.Context;

import com.lanvovia.sdk.listener.AdLoadListener;
import com.lanvovia.sdk.core.SdkManager;

/**
 * 广告入口管理类。
 */
public class AdManager {

  /**
   * 创建一个 Banner 广告。
   */
  public static BannerAd createBannerAd(Context context, String placementId) {
    return SdkManager.getInstance().newNativeAdapter(context, placementId);
  }

  public static void loadAd(
      Context context,
      AdRequest request,
      AdLoadListener listener
  ) {
    SdkManager.getInstance().init(context, request, listener);
  }

  /**
   * 创建一个激励视频广告。
   */
  public static RewardAd createRewardAd(Context context, String placementId) {
    return SdkManager.getInstance().newRewardAdapter(context, placementId);
  }
}
