/*
 * A process-wide map from the id the app passed to loadAd to the Placement the server answered for
 * it. SdkManager fills it and ads are created from it. Both methods lock the class, so a write and
 * a lookup on different threads never overlap.
 */
package com.lanvovia.sdk.ad.registry;

import com.lanvovia.sdk.ad.model.Placement;

import java.util.HashMap;
import java.util.Map;

/**
 * The placements that AdManager.loadAd fetched, by the id the app asked for.
 */
public class AdRegistry {
  private static final Map<String, Placement> placements = new HashMap<>();

  /**
   * Null for an id that was never loaded.
   */
  public static synchronized Placement getPlacement(String placementId) {
    return placements.get(placementId);
  }

  /**
   * A placement loaded again replaces the earlier one.
   */
  public static synchronized void register(String placementId, Placement placement) {
    placements.put(placementId, placement);
  }
}
