// Stand-in for the GDT ad SDK, an ad service that no registry here serves: it only lets the
// project's code run. Not the real SDK. A load answers on the main looper, an error when the
// position id is empty; a loaded ad shown plays through: show, expose, reward, complete, close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final String posId;
  private final RewardVideoADListener listener;
  private boolean loaded;

  public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
    this.posId = posId;
    this.listener = listener;
  }

  public void loadAD() {
    handler.post(() -> {
      if (TextUtils.isEmpty(posId)) {
        listener.onError(new AdError(5004, "No ad for an empty position id"));
        return;
      }
      loaded = true;
      listener.onADLoad();
      listener.onVideoCached();
    });
  }

  /**
   * Plays nothing: every callback from show to close fires at once, with a locally made transId,
   * unlike the real ad, which shows a video.
   */
  public void showAD(Activity activity) {
    handler.post(() -> {
      if (!loaded) {
        listener.onError(new AdError(4014, "The ad has not loaded"));
        return;
      }
      loaded = false;
      listener.onADShow();
      listener.onADExpose();
      Map<String, Object> reward = new HashMap<>();
      reward.put("transId", posId + "-" + System.currentTimeMillis());
      listener.onReward(reward);
      listener.onVideoComplete();
      listener.onADClose();
    });
  }
}
