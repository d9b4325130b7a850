// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// A unit parsed from the data object of a campaign answer: its "msg", its "ads" and its "frames".
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Frame;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CampaignUnit {
  private final String requestId;
  private final String msg;
  private final List<JSONObject> ads = new ArrayList<>();
  private final List<Frame> listFrames = new ArrayList<>();

  private CampaignUnit(JSONObject data, String requestId) {
    this.requestId = requestId;
    this.msg = data.optString("msg");
    JSONArray adArray = data.optJSONArray("ads");
    for (int i = 0; adArray != null && i < adArray.length(); i++) {
      JSONObject ad = adArray.optJSONObject(i);
      if (ad != null) {
        ads.add(ad);
      }
    }
    JSONArray frameArray = data.optJSONArray("frames");
    for (int i = 0; frameArray != null && i < frameArray.length(); i++) {
      if (frameArray.optJSONObject(i) != null) {
        listFrames.add(new Frame());
      }
    }
  }

  /**
   * Null when there is no data object.
   */
  public static CampaignUnit parseCampaignUnit(JSONObject data, String requestId) {
    return data == null ? null : new CampaignUnit(data, requestId);
  }

  /**
   * The v5 answer carries the same fields.
   */
  public static CampaignUnit parseV5CampaignUnit(JSONObject data, String requestId) {
    return parseCampaignUnit(data, requestId);
  }

  public List<JSONObject> getAds() {
    return ads;
  }

  public List<Frame> getListFrames() {
    return listFrames;
  }

  public String getMsg() {
    return msg;
  }
}
