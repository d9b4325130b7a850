// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk.out;

public class MBridgeIds {
  private final String placementId;
  private final String unitId;

  public MBridgeIds(String placementId, String unitId) {
    this.placementId = placementId;
    this.unitId = unitId;
  }

  @Override
  public String toString() {
    return "MBridgeIds{" + placementId + ", " + unitId + "}";
  }
}
