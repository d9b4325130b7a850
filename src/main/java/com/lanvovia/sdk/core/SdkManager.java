/*
 * A singleton that loads placements and builds ads for them. init checks the id and GETs
 * /placement from the configured ad server. On an accepted answer it stores the Placement in
 * AdRegistry, records whether autoLoad was asked, starts the channel SDK when preload was asked,
 * and only then calls onSuccess. The two factory methods delegate to AdFactory and, for ids loaded
 * with autoLoad, start loading the new ad at once. Callers must wait for onSuccess before they
 * create ads.
 */
package com.lanvovia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.sdk.ad.model.Placement;
import com.lanvovia.sdk.ad.registry.AdRegistry;
import com.lanvovia.sdk.adapter.AdFactory;
import com.lanvovia.sdk.adapter.gdt.init.GdtInitializer;
import com.lanvovia.sdk.adapter.mintegral.init.MintegralInit;
import com.lanvovia.sdk.api.AdRequest;
import com.lanvovia.sdk.api.BannerAd;
import com.lanvovia.sdk.api.RewardAd;
import com.lanvovia.sdk.common.ApiResult;
import com.lanvovia.sdk.common.ResultCallback;
import com.lanvovia.sdk.common.SdkConfig;
import com.lanvovia.sdk.e.network.HttpRequest;
import com.lanvovia.sdk.listener.AdLoadListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fetches placements from the ad server into AdRegistry and makes their ads through AdFactory.
 */
public class SdkManager {
  private static final SdkManager INSTANCE = new SdkManager();

  /**
   * Placements loaded with autoLoad: their ads start loading when they are made.
   */
  private final Set<String> autoLoadIds = Collections.synchronizedSet(new HashSet<String>());

  public static SdkManager getInstance() {
    return INSTANCE;
  }

  public BannerAd newNativeAdapter(Context context, String placementId) {
    // ad is null, for example, for an id that was never loaded or was loaded as another kind of ad
    // (see AdManagerTest), and null is returned as it is.
    BannerAd ad = AdFactory.createBannerAd(context, placementId);
    // A banner can only load with an Activity.
    if (ad != null && autoLoadIds.contains(placementId) && context instanceof Activity) {
      ad.load((Activity) context);
    }
    return ad;
  }

  public RewardAd newRewardAdapter(Context context, String placementId) {
    RewardAd ad = AdFactory.createRewardAd(context, placementId);
    // A reward ad accepts any Context, so an autoLoad id always starts loading here.
    if (ad != null && autoLoadIds.contains(placementId)) {
      ad.load(context);
    }
    return ad;
  }

  /**
   * Asks the ad server for the placement's settings and registers them; an empty id fails at once
   * with code 1001.
   */
  public void init(final Context context, final AdRequest request, final AdLoadListener listener) {
    final String placementId = request.getPlacementId();
    // TextUtils.isEmpty covers both a null id and "".
    if (TextUtils.isEmpty(placementId)) {
      // This error reaches the listener on the caller's thread before init returns, with no
      // request sent.
      listener.onError(1001, "placementId is empty");
      return;
    }
    HttpRequest.get()
        .setUrl(SdkConfig.getSdkInfo().adServer + "/placement")
        .addQueryParam("placementId", placementId)
        .execute(Placement.class, new ResultCallback<Placement>() {
          @Override
          public void onResult(ApiResult<Placement> result) {
            Placement placement = result.getData();
            if (placement == null) {
              // The code and message come from the result; AdManagerTest sees 404 with the
              // server's message for an unknown id.
              listener.onError(result.getCode(), result.getMessage());
              return;
            }
            AdRegistry.register(placementId, placement);
            // autoLoad follows the latest load of each id: loading it again without autoLoad
            // removes it.
            if (request.getAutoLoad()) {
              autoLoadIds.add(placementId);
            } else {
              autoLoadIds.remove(placementId);
            }
            if (request.getPreload()) {
              // startChannel runs before onSuccess, so the channel SDK has started by the time the
              // listener hears of success.
              startChannel(context, placement);
            }
            // Called only after registration, so the listener can create ads from inside this
            // callback.
            listener.onSuccess();
          }
        });
  }

  /**
   * Starts the placement's channel SDK as its adapters would.
   */
  private static void startChannel(Context context, Placement placement) {
    // Any channel other than 1 or 3 starts nothing.
    if (placement.channel == 1) {
      GdtInitializer.init(context, placement.appId);
    } else if (placement.channel == 3) {
      MintegralInit.init(context, placement.appId, placement.appKey);
    }
  }
}
