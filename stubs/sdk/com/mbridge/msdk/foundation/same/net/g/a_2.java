// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk.foundation.same.net.g;

public class a_2 {
  /**
   * The error's message, or one naming its code when it has none.
   */
  public static String a(com.mbridge.msdk.foundation.same.net.a.a_2 error) {
    String message = error.getMessage();
    return message == null || message.isEmpty() ? "Request failed with code " + error.a : message;
  }
}
