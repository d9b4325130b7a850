// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// A load answers on the main looper, failing when the unit id is empty; a ready video shown plays
// through (show, complete, close watched through), and a show when not ready fails.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MBRewardVideoHandler {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final MBridgeIds ids;
  private final String unitId;
  private RewardVideoListener listener;
  private volatile boolean ready;

  public MBRewardVideoHandler(Context context, String placementId, String unitId) {
    this.ids = new MBridgeIds(placementId, unitId);
    this.unitId = unitId;
  }

  public void setRewardVideoListener(RewardVideoListener listener) {
    this.listener = listener;
  }

  public void load() {
    handler.post(() -> {
      if (TextUtils.isEmpty(unitId)) {
        listener.onVideoLoadFail(ids, "No ad for an empty unit id");
        return;
      }
      ready = true;
      listener.onLoadSuccess(ids);
      listener.onVideoLoadSuccess(ids);
    });
  }

  /**
   * Plays nothing: show, complete and a watched-through close fire at once, unlike the real
   * handler, which shows a video.
   */
  public void show() {
    handler.post(() -> {
      if (!ready) {
        listener.onShowFail(ids, "The video is not ready");
        return;
      }
      ready = false;
      listener.onAdShow(ids);
      listener.onVideoComplete(ids);
      listener.onAdClose(ids, new RewardInfo(true));
    });
  }

  public boolean isReady() {
    return ready;
  }
}
