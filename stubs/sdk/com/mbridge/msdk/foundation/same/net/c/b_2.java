// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// One header entry of an answer.
package com.mbridge.msdk.foundation.same.net.c;

public class b_2 {
  public final String a;
  public final String b;

  public b_2(String a, String b) {
    this.a = a;
    this.b = b;
  }
}
