// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// What came with an answer: its header entries d.
package com.mbridge.msdk.foundation.same.net.f;

import com.mbridge.msdk.foundation.same.net.c.b_2;

import java.util.List;

public class c {
  public final List<b_2> d;

  public c(List<b_2> d) {
    this.d = d;
  }
}
