/*
 * Starts the Gdt SDK at most once per process, whether the call comes from an ad adapter or from
 * SdkManager's preload.
 */
package com.lanvovia.sdk.adapter.gdt.init;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class GdtInitializer {
  /**
   * Set before GDTAdSdk.init is called, so an init that throws is not retried.
   */
  private static boolean initialized;

  /**
   * The outer check skips the lock once done; MintegralInit locks on this class too. Only the
   * first appId takes effect.
   */
  public static void init(Context context, String appId) {
    if (initialized) {
      return;
    }

    synchronized (GdtInitializer.class) {
      if (!initialized) {
        initialized = true;
        GDTAdSdk.init(context, appId);
      }
    }
  }
}
