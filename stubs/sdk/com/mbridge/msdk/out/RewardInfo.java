// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk.out;

public class RewardInfo {
  private final boolean completeView;

  public RewardInfo(boolean completeView) {
    this.completeView = completeView;
  }

  /**
   * Whether the video was watched through, which earns the reward.
   */
  public boolean isCompleteView() {
    return completeView;
  }
}
