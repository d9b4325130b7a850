// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk.out;

public class BannerSize {
  private final int type;
  private final int width;
  private final int height;

  public BannerSize(int type, int width, int height) {
    this.type = type;
    this.width = width;
    this.height = height;
  }
}
