/*
 * Tests AdManager against the local AdServer. Loaded placements give the adapter class of their
 * channel, and failed or unknown loads give errors or null ads. Preload starts the Gdt SDK,
 * autoLoad makes new ads load without a load call, and ad events reach the server as reports. Each
 * test starts from TestSdk.init and a fresh Robolectric Activity.
 */
package com.lanvovia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvovia.sdk.TestSdk;
import com.lanvovia.sdk.adapter.gdt.banner.GdtBannerAd;
import com.lanvovia.sdk.adapter.gdt.init.GdtInitializer;
import com.lanvovia.sdk.adapter.mintegral.reward.MintegralRewardAd;
import com.lanvovia.sdk.api.AdManager;
import com.lanvovia.sdk.api.AdRequest;
import com.lanvovia.sdk.api.BannerAd;
import com.lanvovia.sdk.api.RewardAd;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    TestSdk.init();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @Test
  public void loadedPlacementsGiveTheirChannelsAdapters() throws Exception {
    assertEquals("[onSuccess]", TestSdk.load(activity, "gdt_banner").list.toString());
    assertTrue(AdManager.createBannerAd(activity, "gdt_banner") instanceof GdtBannerAd);
    assertEquals("[onSuccess]", TestSdk.load(activity, "mtg_reward").list.toString());
    assertTrue(AdManager.createRewardAd(activity, "mtg_reward") instanceof MintegralRewardAd);
  }

  @Test
  public void failedLoadsAndUnknownPlacementsGiveErrorsAndNoAd() throws Exception {
    // An unknown id fails with the server's 404; an empty id fails locally with 1001.
    assertEquals("[onError 404 No placement nowhere]", TestSdk.load(activity, "nowhere").list.toString());
    assertEquals("[onError 1001 placementId is empty]", TestSdk.load(activity, "").list.toString());
    // Null for an id never loaded, and below for a reward placement asked for as a banner.
    assertNull(AdManager.createBannerAd(activity, "never_loaded"));
    TestSdk.load(activity, "mtg_reward");
    assertNull(AdManager.createBannerAd(activity, "mtg_reward"));
  }

  @Test
  public void preloadStartsTheChannelSdk() throws Exception {
    // Earlier tests may already have set GdtInitializer's static flag; clearing it through
    // reflection lets this test see preload set it again.
    Field initialized = GdtInitializer.class.getDeclaredField("initialized");
    initialized.setAccessible(true);
    initialized.set(null, false);
    // startChannel runs before onSuccess, so the flag is already true when load returns.
    TestSdk.load(activity, AdRequest.builder().setPlacementId("gdt_reward").setPreload(true).build());
    assertTrue((Boolean) initialized.get(null));
  }

  @Test
  public void autoLoadStartsLoadingTheAdsMade() throws Exception {
    TestSdk.load(activity, AdRequest.builder().setPlacementId("mtg_reward").setAutoLoad(true).build());
    // There is no load call here: createRewardAd started loading because of autoLoad, and the
    // listener is attached only afterwards.
    RewardAd reward = AdManager.createRewardAd(activity, "mtg_reward");
    TestSdk.Events events = new TestSdk.Events();
    reward.setListener(events);
    events.awaitEvent("onLoaded");
    assertTrue(reward.isReady());

    TestSdk.load(activity, AdRequest.builder().setPlacementId("gdt_banner").setAutoLoad(true).build());
    // The banner is made with the Activity, which newNativeAdapter needs in order to auto-load.
    BannerAd banner = AdManager.createBannerAd(activity, "gdt_banner");
    banner.setListener(events);
    TestSdk.await(() -> events.view != null);
  }

  @Test
  public void adEventsReachTheServerAsReports() throws Exception {
    TestSdk.load(activity, "gdt_banner");
    BannerAd banner = AdManager.createBannerAd(activity, "gdt_banner");
    TestSdk.Events events = new TestSdk.Events();
    banner.setListener(events);
    banner.load(activity);
    events.awaitEvent("onLoaded");
    activity.setContentView(events.view);
    events.view.performClick();
    // Reports are sent asynchronously, so each one is awaited. The body params go in the order
    // event, channel, appId, placementId, unitId, so each of these four values is followed by '&',
    // and "event=call&" cannot match a longer value.
    for (String event : new String[] {"call", "show", "exposure", "click"}) {
      TestSdk.await(() -> TestSdk.server.reports.stream().anyMatch(report ->
          report.contains("event=" + event + "&") && report.contains("channel=1&")
              && report.contains("appId=1200000001&")
              && report.contains("placementId=8000000000000001&")));
    }
  }
}
