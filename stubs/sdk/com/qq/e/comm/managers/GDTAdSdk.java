// Stand-in for the GDT ad SDK, an ad service that no registry here serves: it only lets the
// project's code run. Not the real SDK.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {
  /**
   * Only logs, where the real init starts the SDK.
   */
  public static void init(Context context, String appId) {
    Log.i("GDTAdSdk", "init appId=" + appId);
  }
}
