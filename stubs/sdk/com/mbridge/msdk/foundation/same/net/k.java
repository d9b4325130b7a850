// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// A request's answer: its parsed body a, and c, what came with it.
package com.mbridge.msdk.foundation.same.net;

public class k<T> {
  public final T a;
  public final com.mbridge.msdk.foundation.same.net.f.c c;

  public k(T a, com.mbridge.msdk.foundation.same.net.f.c c) {
    this.a = a;
    this.c = c;
  }
}
