/*
 * Tests Gdt placements through the public API. The banner and reward helpers are shared with
 * MintegralAdTest: each loads the placement through TestSdk, creates the ad, attaches an Events
 * recorder, drives the ad through its life, and returns the events. The tests then compare the
 * exact callback list, which fixes both which callbacks come and their order.
 */
package com.lanvovia.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.TestSdk;
import com.lanvovia.sdk.api.AdManager;
import com.lanvovia.sdk.api.BannerAd;
import com.lanvovia.sdk.api.RewardAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GdtAdTest {
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    TestSdk.init();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  static TestSdk.Events banner(Activity activity, String placementId) throws Exception {
    TestSdk.Events events = TestSdk.load(activity, placementId);
    BannerAd banner = AdManager.createBannerAd(activity, placementId);
    banner.setListener(events);
    banner.load(activity);
    // More than one event means that onLoaded or onError has followed the first onSuccess.
    TestSdk.await(() -> events.list.size() > 1);
    if (events.view != null) {
      activity.setContentView(events.view);
      // The Mintegral banner view sits inside the layout it gives; the Gdt view is given itself.
      View ad = events.view.findViewById(R.id.dlg_sdk_mintegral_banner_view);
      ad = ad == null ? events.view : ad;
      // There is one click before destroy and one after; the expected lists hold a single onClick,
      // so destroy must stop further clicks from reaching the listener.
      ad.performClick();
      banner.destroy();
      ad.performClick();
    }
    return events;
  }

  static TestSdk.Events reward(Activity activity, String placementId) throws Exception {
    TestSdk.Events events = TestSdk.load(activity, placementId);
    RewardAd reward = AdManager.createRewardAd(activity, placementId);
    reward.setListener(events);
    // isReady is checked three times: false before load, true after onLoaded, and false again
    // after onClose because show clears it.
    assertFalse(reward.isReady());
    reward.load(activity);
    events.awaitEvent("onLoaded");
    assertTrue(reward.isReady());
    reward.show(activity);
    events.awaitEvent("onClose");
    assertFalse(reward.isReady());
    return events;
  }

  @Test
  public void bannerLoadsShowsAndIsClickedUntilDestroyed() throws Exception {
    TestSdk.Events events = banner(activity, "gdt_banner");
    assertTrue(events.view instanceof UnifiedBannerView);
    // The second click, made after destroy, adds nothing to the list.
    assertEquals("[onSuccess, onLoaded, onShow, onClick]", events.list.toString());
  }

  @Test
  public void bannerWithoutPositionIdFails() throws Exception {
    // The placement itself loads (onSuccess), and then the banner fails with code 1003 and the
    // message the adapter passes on.
    assertEquals("[onSuccess, onError 1003 No ad for an empty position id]",
        banner(activity, "gdt_banner_nofill").list.toString());
  }

  @Test
  public void rewardLoadsAndPlaysThrough() throws Exception {
    // Gdt reports onReward before onComplete; MintegralAdTest expects the reverse order.
    assertEquals("[onSuccess, onLoaded, onShow, onReward, onComplete, onClose]",
        reward(activity, "gdt_reward").list.toString());
  }
}
