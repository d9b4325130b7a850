/*
 * Holds a placement's settings and fills itself from the ad server's JSON answer as a
 * JsonResultHandler: checkSuccess accepts or rejects the answer, and handleData copies the fields.
 */
package com.lanvovia.sdk.ad.model;

import com.lanvovia.sdk.e.network.JsonResultHandler;

import org.json.JSONObject;

/**
 * A placement's settings as the ad server answers them. Channel 1 is Gdt and 3 Mintegral; scene 4
 * is a banner and 3 a reward video.
 */
public class Placement implements JsonResultHandler {
  public int channel;
  public int scene;
  public String appId;
  public String appKey;
  public String placementId;
  public String unitId;

  @Override
  public boolean checkSuccess(int statusCode, JSONObject json) {
    // A missing "code" counts as -1, so only an HTTP 200 whose body carries code 0 is accepted.
    return statusCode == 200 && json.optInt("code", -1) == 0;
  }

  @Override
  public void handleData(JSONObject data) {
    // The opt getters do not throw on an absent key; a missing channel reads as 0, which
    // SdkManager.startChannel ignores.
    channel = data.optInt("channel");
    scene = data.optInt("scene");
    appId = data.optString("appId");
    appKey = data.optString("appKey");
    placementId = data.optString("placementId");
    unitId = data.optString("unitId");
  }
}
