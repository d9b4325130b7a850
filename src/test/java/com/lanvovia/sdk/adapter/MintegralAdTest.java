/*
 * Runs GdtAdTest's banner and reward helpers on Mintegral placements and calls the handler c
 * directly. Given an answer k built from a JSON body, handler c of type 0 or 1 delivers campaigns
 * through a(List, CampaignUnit), frames through a(List<Frame>), or a failure through b(code,
 * message). Each delivery is recorded as a tag, and the final list pins which path each answer
 * took.
 */
package com.lanvovia.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.TestSdk;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.a.a_2;
import com.mbridge.msdk.foundation.same.net.c.b_2;
import com.mbridge.msdk.foundation.same.net.k;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.reward.c.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdTest {
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    TestSdk.init();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @Test
  public void bannerGivesItsLayoutThenShowsAndIsClicked() throws Exception {
    TestSdk.Events events = GdtAdTest.banner(activity, "mtg_banner");
    // The view that onLoaded gives for a Mintegral banner is a layout, with the MBBannerView
    // inside it under dlg_sdk_mintegral_banner_view.
    assertTrue(events.view.findViewById(R.id.dlg_sdk_mintegral_banner_view) instanceof MBBannerView);
    assertEquals("[onSuccess, onLoaded, onShow, onClick]", events.list.toString());
  }

  @Test
  public void bannerWithoutUnitIdFails() throws Exception {
    // Mintegral fails with 1005, while the Gdt banner fails with 1003.
    assertEquals("[onSuccess, onError 1005 No ad for an empty unit id]",
        GdtAdTest.banner(activity, "mtg_banner_nofill").list.toString());
  }

  @Test
  public void rewardLoadsAndPlaysThroughWithItsReward() throws Exception {
    // onComplete comes before onReward here; the shared helper waits only on onLoaded and onClose,
    // so either order passes through it.
    assertEquals("[onSuccess, onLoaded, onShow, onComplete, onReward, onClose]",
        GdtAdTest.reward(activity, "mtg_reward").list.toString());
  }

  /** A campaign answer handler of the given type that records what it delivers. */
  static c handler(int type, List<String> out) {
    // Overrides the three delivery methods so that each one appends a tag instead of acting on the
    // answer.
    return new c(type) {
      @Override public void b(int errorCode, String errorMessage) {
        out.add("b " + errorCode + " " + errorMessage);
      }

      @Override public void a(List<b_2> campaignList, CampaignUnit unit) {
        // "ads 1 2" would mean one entry in campaignList and two ads in the unit.
        out.add("ads " + campaignList.size() + " " + unit.getAds().size());
      }

      @Override public void a(List<Frame> list) {
        out.add("frames " + list.size());
      }
    };
  }

  static k<JSONObject> answer(String json) throws Exception {
    return new k<>(new JSONObject(json), new com.mbridge.msdk.foundation.same.net.f.c(
        Collections.singletonList(new b_2("k", "v"))));
  }

  @Test
  public void campaignAnswersDeliverAdsFramesOrFailures() throws Exception {
    List<String> out = new ArrayList<>();
    // The shared data holds two ads and one frame.
    String data = "\"data\":{\"ads\":[{\"id\":1},{\"id\":2}],\"frames\":[{}]}";
    // Type 0 with status 1 is expected to give "ads 1 2".
    handler(0, out).a(answer("{\"status\":1," + data + "}"));
    // Type 1 with a version field is expected to give "frames 1" from the single frame.
    handler(1, out).a(answer("{\"status\":1,\"version\":\"v5\"," + data + "}"));
    // Status 2 is expected to fail, with the status as code and the top-level msg: "b 2 bad".
    handler(0, out).a(answer("{\"status\":2,\"msg\":\"bad\"," + data + "}"));
    // Status 1 without ads is expected to fail with code 1, and the msg inside data wins over the
    // top-level one: "b 1 none".
    handler(0, out).a(answer("{\"status\":1,\"msg\":\"top\",\"data\":{\"msg\":\"none\"}}"));
    // With empty data, the top-level msg is expected: "b 1 top".
    handler(1, out).a(answer("{\"status\":1,\"msg\":\"top\",\"data\":{}}"));
    // An a_2 carrying 7 and "lost" is expected to reach b unchanged.
    handler(0, out).a(new a_2(7, "lost"));
    assertEquals("[ads 1 2, frames 1, b 2 bad, b 1 none, b 1 top, b 7 lost]", out.toString());
  }
}
