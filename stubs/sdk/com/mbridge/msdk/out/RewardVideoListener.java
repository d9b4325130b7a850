// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk.out;

public interface RewardVideoListener {
  void onLoadSuccess(MBridgeIds ids);

  void onVideoLoadSuccess(MBridgeIds ids);

  void onVideoLoadFail(MBridgeIds ids, String msg);

  void onAdShow(MBridgeIds ids);

  void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);

  void onShowFail(MBridgeIds ids, String msg);

  void onVideoAdClicked(MBridgeIds ids);

  void onVideoComplete(MBridgeIds ids);

  void onEndcardShow(MBridgeIds ids);
}
