// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class s {
  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }
}
