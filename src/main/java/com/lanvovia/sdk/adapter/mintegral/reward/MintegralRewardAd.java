/*
 * Adapts a Mintegral MBRewardVideoHandler to RewardAd. Construction starts the Mintegral SDK. The
 * first of load or show builds the handler with that call's context and wires a listener; after
 * that, load fetches a video and show reports the call and plays it. Callbacks report show,
 * exposure and click and relay to the listener current when they fire, and the reward is granted
 * only on close, for a complete view.
 */
package com.lanvovia.sdk.adapter.mintegral.reward;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.api.RewardAd;
import com.lanvovia.sdk.adapter.mintegral.init.MintegralInit;
import com.lanvovia.sdk.ad.model.Placement;
import com.lanvovia.sdk.ad.report.AdLogReporter;
import com.lanvovia.sdk.listener.RewardListener;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardAd extends RewardAd {
  public RewardListener listener;

  private boolean rewarded;

  public MintegralRewardAd(Context context, Placement config) {
    this(context, config, null);
  }

  public MintegralRewardAd(Context context, Placement config, RewardListener listener) {
    MintegralInit.init(context, config.appId, config.appKey);
    this.config = config;
    this.listener = listener;
  }

  /**
   * Null until the first load or show, which is why isReady checks it before asking the handler.
   */
  public MBRewardVideoHandler rewardHandler;

  public final Placement config;

  private void initRewardHandler(Context context) {
    // The lock keeps concurrent first calls to load and show from creating two handlers.
    synchronized (this) {
      if (rewardHandler == null) {
        // The handler keeps the context of whichever call comes first.
        rewardHandler = new MBRewardVideoHandler(context, config.placementId, config.unitId);
        rewardHandler.setRewardVideoListener(new RewardVideoListener() {
          @Override
          public void onLoadSuccess(MBridgeIds mBridgeIds) {
            RewardListener l = listener;
            if (l != null) {
              l.onLoaded();
            }
          }

          @Override
          public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
          }

          @Override
          public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            RewardListener l = listener;
            if (l != null) {
              // Load failure is error 1005, matching the banner adapter.
              l.onError(1005, s);
            }
            rewarded = true;
          }

          @Override
          public void onAdShow(MBridgeIds mBridgeIds) {
            AdLogReporter.reportShow(config);
            AdLogReporter.reportExposure(config);
            RewardListener l = listener;
            if (l != null) {
              l.onShow();
            }
            rewarded = true;
          }

          @Override
          public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            RewardListener l = listener;
            if (l != null) {
              // Mintegral tells of the reward here: a video watched through earns it.
              if (rewardInfo != null && rewardInfo.isCompleteView()) {
                l.onReward();
              }
              // onReward, when due, comes before onClose, and neither fires when no listener is
              // set.
              l.onClose();
            }
          }

          @Override
          public void onShowFail(MBridgeIds mBridgeIds, String s) {
            RewardListener l = listener;
            if (l != null) {
              // Show failure uses error 1004, distinct from the 1005 load failure.
              l.onError(1004, s);
            }
          }

          @Override
          public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            AdLogReporter.reportClick(config);
            RewardListener l = listener;
            if (l != null) {
              l.onClick();
            }
          }

          @Override
          public void onVideoComplete(MBridgeIds mBridgeIds) {
            RewardListener l = listener;
            if (l != null) {
              l.onComplete();
            }
          }

          @Override
          public void onEndcardShow(MBridgeIds mBridgeIds) {
          }
        });
      }
    }
  }

  @Override
  public void show(Activity activity) {
    AdLogReporter.reportCall(config);
    initRewardHandler(activity);
    // There is no readiness check here; the call goes straight to the handler whatever isReady
    // would return.
    rewardHandler.show();
  }

  @Override
  public void load(Context context) {
    initRewardHandler(context);
    rewardHandler.load();
  }

  @Override
  public void setListener(RewardListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean isReady() {
    // Example: before any load, rewardHandler is null, so this returns false without touching
    // Mintegral.
    return rewardHandler != null && rewardHandler.isReady();
  }
}
