/*
 * A test helper that sets the SDK up as an app would. init creates the AdServer on the first call,
 * keeps it in a static field for later calls, and then configures SdkConfig with debug settings
 * and the server's URL. load calls AdManager.loadAd with an Events recorder and pumps the main
 * looper until the first callback arrives. await is the polling loop. Events records every SDK
 * callback as a string, so a test can compare a whole callback sequence as one list.
 */
package com.lanvovia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import adserver.AdServer;

import com.lanvovia.sdk.api.AdManager;
import com.lanvovia.sdk.api.AdRequest;
import com.lanvovia.sdk.common.SdkConfig;
import com.lanvovia.sdk.listener.AdLoadListener;
import com.lanvovia.sdk.listener.BannerListener;
import com.lanvovia.sdk.listener.RewardListener;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Sets the SDK up as an app does, against the ad server stand-in, and waits on the main looper. */
public final class TestSdk {
  public static AdServer server;

  /**
   * Meant to be called before each test: SdkConfig is set up again every time, while the server is
   * reused.
   */
  public static SdkConfig.SdkInfo init() throws IOException {
    if (server == null) {
      server = new AdServer(0, Paths.get("stubs/server/placements.properties"));
    }
    SdkConfig.initLogger("lanvovia", "debug");
    SdkConfig.SdkInfo info = new SdkConfig.SdkInfo(RuntimeEnvironment.getApplication());
    info.sdkName = "lanvovia";
    info.sdkBuildType = "debug";
    info.adServer = server.url();
    SdkConfig.init(info);
    return info;
  }

  /** AdManager.loadAd, waiting for its answer. */
  public static Events load(Context context, AdRequest request) throws InterruptedException {
    Events events = new Events();
    AdManager.loadAd(context, request, events);
    // Waits for any first event, success or error, so callers must check which one arrived.
    await(() -> !events.list.isEmpty());
    return events;
  }

  public static Events load(Context context, String placementId) throws InterruptedException {
    return load(context, AdRequest.builder().setPlacementId(placementId).build());
  }

  /** Idles the main looper until done holds, for 10 s at most. */
  public static void await(BooleanSupplier done) throws InterruptedException {
    // Each pass runs whatever is queued on the main looper, then sleeps 5 ms so that other threads
    // can post their results.
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        // An AssertionError makes a timeout fail the test just as a failed assertion does.
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  /** Records every callback as its name, an error as "onError code message". */
  public static class Events implements AdLoadListener, BannerListener, RewardListener {
    /**
     * await reads this list while callbacks append to it; a copy-on-write list gives each read a
     * stable snapshot.
     */
    public final List<String> list = new CopyOnWriteArrayList<>();
    /**
     * The view from the last onLoaded(View); it stays null until a banner loads.
     */
    public View view;

    public void awaitEvent(String event) throws InterruptedException {
      await(() -> list.contains(event));
    }

    @Override public void onSuccess() { list.add("onSuccess"); }
    @Override public void onError(int code, String error) { list.add("onError " + code + " " + error); }
    @Override public void onLoaded(View view) { this.view = view; list.add("onLoaded"); }
    @Override public void onLoaded() { list.add("onLoaded"); }
    @Override public void onShow() { list.add("onShow"); }
    @Override public void onClick() { list.add("onClick"); }
    @Override public void onClose() { list.add("onClose"); }
    @Override public void onReward() { list.add("onReward"); }
    @Override public void onComplete() { list.add("onComplete"); }
  }
}
