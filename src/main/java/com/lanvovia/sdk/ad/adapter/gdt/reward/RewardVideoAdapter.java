/*
 * Wraps Gdt's RewardVideoAD as the SDK's RewardAd. The constructor starts the Gdt SDK once with
 * the placement's appId. The first load or show creates the RewardVideoAD, and its listener turns
 * Gdt callbacks into RewardListener calls and sends show, exposure and click reports through
 * AdLogReporter. The Gdt load callback sets ready and show clears it, so isReady tells whether a
 * loaded ad is still waiting to be displayed.
 */
package com.lanvovia.sdk.ad.adapter.gdt.reward;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.ad.model.Placement;
import com.lanvovia.sdk.ad.report.AdLogReporter;
import com.lanvovia.sdk.adapter.gdt.init.GdtInitializer;
import com.lanvovia.sdk.api.RewardAd;
import com.lanvovia.sdk.listener.RewardListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Gdt reward video. The ad object is created lazily by the first load or show, using that call's
 * context.
 */
public class RewardVideoAdapter extends RewardAd {
  /**
   * The server's settings for this placement: appId starts Gdt, placementId names the Gdt ad, and
   * the whole object goes into every report.
   */
  private final Placement config;

  private RewardListener listener;

  /**
   * Null until initRewardVideoAD runs; both load and show call that first.
   */
  private RewardVideoAD rewardVideoAD;

  /**
   * Set when an ad has loaded and cleared when it is shown.
   */
  private volatile boolean ready;

  public RewardVideoAdapter(Context context, Placement config) {
    GdtInitializer.init(context, config.appId);
    this.config = config;
  }

  private void initRewardVideoAD(Context context) {
    // The check and the creation share one lock, so two concurrent first calls create only one
    // RewardVideoAD, and the context of the later call is ignored.
    synchronized (this) {
      if (rewardVideoAD == null) {
        rewardVideoAD = new RewardVideoAD(context, config.placementId, new RewardVideoADListener() {
          @Override
          public void onADLoad() {
            // ready is set before the listener runs, so a listener that checks isReady inside
            // onLoaded sees true.
            ready = true;
            // The listener is copied to a local, since setListener may swap it at any time.
            RewardListener l = listener;
            if (l != null) {
              l.onLoaded();
            }
          }

          @Override
          public void onVideoCached() {
          }

          @Override
          public void onADShow() {
            AdLogReporter.reportShow(config);
            RewardListener l = listener;
            if (l != null) {
              l.onShow();
            }
          }

          @Override
          public void onADExpose() {
            AdLogReporter.reportExposure(config);
          }

          @Override
          public void onReward(Map<String, Object> map) {
            RewardListener l = listener;
            if (l != null) {
              l.onReward();
            }
          }

          @Override
          public void onADClick() {
            AdLogReporter.reportClick(config);
            RewardListener l = listener;
            if (l != null) {
              l.onClick();
            }
          }

          @Override
          public void onVideoComplete() {
            RewardListener l = listener;
            if (l != null) {
              l.onComplete();
            }
          }

          @Override
          public void onADClose() {
            RewardListener l = listener;
            if (l != null) {
              l.onClose();
            }
          }

          @Override
          public void onError(AdError adError) {
            RewardListener l = listener;
            if (l != null) {
              // Errors report code 1003 with the Gdt message, as the Gdt banner does.
              l.onError(1003, adError.getErrorMsg());
            }
          }
        });
      }
    }
  }

  @Override
  public void load(Context context) {
    initRewardVideoAD(context);
    rewardVideoAD.loadAD();
  }

  @Override
  public boolean isReady() {
    return ready;
  }

  @Override
  public void show(Activity activity) {
    // The call report goes out on every show, whether or not an ad has loaded.
    AdLogReporter.reportCall(config);
    initRewardVideoAD(activity);
    // Clearing ready before showAD makes isReady false from the moment display starts; GdtAdTest
    // checks this after onClose.
    ready = false;
    rewardVideoAD.showAD(activity);
  }

  @Override
  public void setListener(RewardListener listener) {
    this.listener = listener;
  }
}
