/*
 * Drives the SDK end to end from an Activity: onCreate configures SdkConfig with the ad server URL
 * taken from the launching Intent, then asks AdManager.loadAd for five placements in turn. Each
 * placement gets its own Printer, which is first the load listener and then the ad listener. When
 * the load succeeds, Printer runs the step that load stored in it, which creates the banner or
 * reward ad and starts it loading. A loaded banner's view is appended to the root layout, and a
 * loaded reward video is shown at once.
 */
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvovia.sdk.api.AdManager;
import com.lanvovia.sdk.api.AdRequest;
import com.lanvovia.sdk.api.BannerAd;
import com.lanvovia.sdk.api.RewardAd;
import com.lanvovia.sdk.common.SdkConfig;
import com.lanvovia.sdk.listener.AdLoadListener;
import com.lanvovia.sdk.listener.BannerListener;
import com.lanvovia.sdk.listener.RewardListener;

/**
 * How an app uses the SDK: it sets up SdkConfig, loads each placement, then shows its banner or
 * plays its reward video, printing every callback.
 */
public class ExampleActivity extends Activity {
  /**
   * Every loaded banner view is appended here, in the order the onLoaded callbacks arrive.
   */
  private LinearLayout root;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    setContentView(root);

    SdkConfig.initLogger("example", "release");
    SdkConfig.SdkInfo info = new SdkConfig.SdkInfo(getApplicationContext());
    info.sdkName = "example";
    info.sdkVersion = "1.0.0";
    info.sdkBuildType = "release";
    // The ad server, such as http://127.0.0.1:8090/ad for the stand-in.
    info.adServer = getIntent().getStringExtra("adServer");
    // The loads below build their request URLs from SdkConfig.getSdkInfo().adServer, so
    // configuration has to be complete before the first of them.
    SdkConfig.init(info);

    // The five loads run without waiting on each other, so their callbacks may interleave; the
    // placement id in front of each printed line keeps them apart.
    showBanner("gdt_banner");
    playReward("gdt_reward");
    showBanner("mtg_banner");
    playReward("mtg_reward");
    showBanner("unknown_placement");
  }

  private void showBanner(String placementId) {
    Printer printer = new Printer(placementId);
    // This step runs only from Printer.onSuccess, after the placement has been registered;
    // AdManagerTest shows that createBannerAd returns null for an id that was never loaded.
    load(placementId, printer, () -> {
      BannerAd banner = AdManager.createBannerAd(this, placementId);
      banner.setListener(printer);
      banner.load(this);
    });
  }

  private void playReward(String placementId) {
    Printer printer = new Printer(placementId);
    load(placementId, printer, () -> {
      // The reward is kept on the Printer because Printer.onLoaded() needs it in order to call
      // show.
      printer.reward = AdManager.createRewardAd(this, placementId);
      printer.reward.setListener(printer);
      printer.reward.load(this);
    });
  }

  private void load(String placementId, Printer printer, Runnable onSuccess) {
    // The step is stored before loadAd starts, so it is in place whenever onSuccess arrives.
    printer.onSuccess = onSuccess;
    AdManager.loadAd(this, AdRequest.builder().setPlacementId(placementId).build(), printer);
  }

  /** Prints each callback of one placement; a loaded banner is added, a loaded reward shown. */
  private class Printer implements AdLoadListener, BannerListener, RewardListener {
    final String placementId;
    Runnable onSuccess;
    RewardAd reward;

    Printer(String placementId) {
      this.placementId = placementId;
    }

    void print(String callback) {
      System.out.println(placementId + ": " + callback);
    }

    @Override public void onSuccess() {
      print("onSuccess");
      // This calls the Runnable field of the same name, which is the step that load stored.
      onSuccess.run();
    }

    @Override public void onError(int code, String error) {
      print("onError(" + code + ", " + error + ")");
    }

    @Override public void onLoaded(View view) {
      print("onLoaded");
      root.addView(view);
    }

    @Override public void onLoaded() {
      print("onLoaded");
      // reward is assigned before setListener in the success step, so it is non-null whenever this
      // callback fires.
      reward.show(ExampleActivity.this);
    }

    @Override public void onShow() { print("onShow"); }
    @Override public void onClick() { print("onClick"); }
    @Override public void onClose() { print("onClose"); }
    @Override public void onReward() { print("onReward"); }
    @Override public void onComplete() { print("onComplete"); }
  }
}
