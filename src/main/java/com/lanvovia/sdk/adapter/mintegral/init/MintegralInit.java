/*
 * Starts the Mintegral SDK at most once and keeps it in a static field. The unlocked flag check
 * skips locking after setup, and the locked recheck stops two racing first callers from both
 * initializing. Later calls' appId and appKey are ignored.
 */
package com.lanvovia.sdk.adapter.mintegral.init;

import android.content.Context;

import com.lanvovia.sdk.adapter.gdt.init.GdtInitializer;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.util.Map;

public class MintegralInit {
  private static boolean initialized;

  public static MBridgeSDK sdk;

  public static void init(Context context, String appId, String appKey) {
    if (initialized) {
      return;
    }

    // shares its lock with GdtInitializer
    synchronized (GdtInitializer.class) {
      if (!initialized) {
        initialized = true;
        sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);
        sdk.init(map, context);
      }
    }
  }
}
