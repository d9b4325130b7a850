/*
 * Wraps a GDT UnifiedBannerView behind BannerAd. The constructor starts GDT with the placement's
 * app id, and load reports the call, builds the view once and requests an ad. The view's callbacks
 * report show, exposure and click and relay to whatever listener is set when each one fires, so
 * setListener may come before or after load.
 */
package com.lanvovia.sdk.adapter.gdt.banner;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.api.BannerAd;
import com.lanvovia.sdk.adapter.gdt.init.GdtInitializer;
import com.lanvovia.sdk.ad.model.Placement;
import com.lanvovia.sdk.ad.report.AdLogReporter;
import com.lanvovia.sdk.listener.BannerListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAd extends BannerAd {
  private final Placement config;

  /**
   * Created lazily on the first load and reused by every later load; null until then.
   */
  private UnifiedBannerView bannerView;

  private BannerListener listener;

  public GdtBannerAd(Context context, Placement config) {
    this(context, config, null);
  }

  public GdtBannerAd(Context context, Placement config, BannerListener listener) {
    this.config = config;
    this.listener = listener;
    GdtInitializer.init(context, config.appId);
  }

  @Override
  public void destroy() {
    // Does nothing when load never ran, since no view exists yet.
    UnifiedBannerView view = bannerView;
    if (view != null) {
      view.destroy();
    }
  }

  @Override
  public void load(Activity activity) {
    AdLogReporter.reportCall(config);
    // The Activity given here hosts the view only on the first load; later loads keep the first
    // Activity.
    initBannerView(activity);
    bannerView.loadAD();
  }

  @Override
  public void setListener(BannerListener listener) {
    this.listener = listener;
  }

  private void initBannerView(Context context) {
    // The lock makes the null check and the creation one step, so two concurrent first loads build
    // a single view.
    synchronized (this) {
      if (bannerView == null) {
        bannerView = new UnifiedBannerView((Activity) context, config.placementId,
            new UnifiedBannerADListener() {
              @Override
              public void onADReceive() {
                // Copied to a local so a concurrent setListener cannot null it between the check
                // and the call.
                BannerListener l = listener;
                if (l != null) {
                  // The listener receives the GDT view itself, unlike the Mintegral adapter, which
                  // passes its wrapping layout.
                  l.onLoaded(bannerView);
                }
              }

              @Override
              public void onADExposure() {
                AdLogReporter.reportShow(config);
                AdLogReporter.reportExposure(config);
                BannerListener l = listener;
                if (l != null) {
                  l.onShow();
                }
              }

              @Override
              public void onADClosed() {
                BannerListener l = listener;
                if (l != null) {
                  l.onClose();
                }
              }

              @Override
              public void onADClicked() {
                AdLogReporter.reportClick(config);
                BannerListener l = listener;
                if (l != null) {
                  l.onClick();
                }
              }

              @Override
              public void onADLeftApplication() {
              }

              @Override
              public void onADOpenOverlay() {
              }

              @Override
              public void onADCloseOverlay() {
              }

              @Override
              public void onNoAD(AdError adError) {
                BannerListener l = listener;
                if (l != null) {
                  // No-fill is reported as error 1003 with GDT's message.
                  l.onError(1003, adError.getErrorMsg());
                }
              }
            });
      }
    }
  }
}
