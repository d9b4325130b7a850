// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
  public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
    Map<String, String> map = new HashMap<>();
    map.put("appId", appId);
    map.put("appKey", appKey);
    return map;
  }

  /**
   * Only logs here, unlike the real SDK, whose init sets the SDK up.
   */
  public void init(Map<String, String> configuration, Context context) {
    Log.i("MBridgeSDK", "init " + configuration);
  }
}
