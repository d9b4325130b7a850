/*
 * Turns a placement id into a channel adapter: it looks the placement up in AdRegistry, requires
 * its scene to match the ad kind, then picks an implementation by channel, 1 for GDT and 3 for
 * Mintegral. An unknown id, a wrong scene or any other channel yields null, so callers must
 * null-check the result.
 */
package com.lanvovia.sdk.adapter;

import android.content.Context;
import android.util.Log;

import com.lanvovia.sdk.api.BannerAd;
import com.lanvovia.sdk.api.RewardAd;
import com.lanvovia.sdk.adapter.gdt.banner.GdtBannerAd;
import com.lanvovia.sdk.ad.adapter.gdt.reward.RewardVideoAdapter;
import com.lanvovia.sdk.adapter.mintegral.banner.MintegralBannerAd;
import com.lanvovia.sdk.adapter.mintegral.reward.MintegralRewardAd;
import com.lanvovia.sdk.ad.registry.AdRegistry;
import com.lanvovia.sdk.ad.model.Placement;

public class AdFactory {
  public static BannerAd createBannerAd(Context context, String placementId) {
    Placement config = AdRegistry.getPlacement(placementId);
    // 4: banner placement
    if (!matchesScene(config, 4)) {
      return null;
    }
    // Logged only after the scene check passes, so rejected placements leave no log line.
    logChannel(config);
    switch (config.channel) {
      case 1:
        return new GdtBannerAd(context, config);
      case 3:
        return new MintegralBannerAd(context, config);
      // Example: a placement with scene 4 and channel 2 passes the check, logs channel=2, and
      // still gets null here.
      default:
        return null;
    }
  }

  private static void logChannel(Placement config) {
    Log.i("=======adsdk=======", "channel=" + config.channel);
  }

  /**
   * A null config never matches.
   */
  private static boolean matchesScene(Placement config, int scene) {
    return config != null && config.scene == scene;
  }

  public static RewardAd createRewardAd(Context context, String placementId) {
    Placement config = AdRegistry.getPlacement(placementId);
    // 3: reward video placement
    if (!matchesScene(config, 3)) {
      return null;
    }
    logChannel(config);
    switch (config.channel) {
      case 1:
        return new RewardVideoAdapter(context, config);
      case 3:
        return new MintegralRewardAd(context, config);
      default:
        return null;
    }
  }
}
