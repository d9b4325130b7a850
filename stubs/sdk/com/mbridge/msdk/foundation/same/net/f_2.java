// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// The base of a request's listener: it keeps when the request started and answered, and how many
// items it gave.
package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.a.a_2;

public abstract class f_2<T> {
  protected long startTime;
  protected long answerTime;
  protected int count;

  /**
   * The request starts.
   */
  public void a() {
    startTime = System.currentTimeMillis();
  }

  /**
   * The request failed.
   */
  public abstract void a(a_2 error);

  /**
   * The request was answered.
   */
  public void a(k<T> response) {
  }

  public void a(long time) {
    answerTime = time;
  }

  public void a(int count) {
    this.count = count;
  }
}
