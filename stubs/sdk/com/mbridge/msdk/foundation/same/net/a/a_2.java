// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// A failed request, with its code a.
package com.mbridge.msdk.foundation.same.net.a;

public class a_2 extends Exception {
  public final int a;

  public a_2(int a, String message) {
    super(message);
    this.a = a;
  }
}
