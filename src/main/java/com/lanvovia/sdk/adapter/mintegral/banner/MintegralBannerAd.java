/*
 * Adapts a Mintegral MBBannerView to BannerAd. The constructor starts the Mintegral SDK and
 * inflates a layout that holds the banner. The first load configures that banner and attaches a
 * listener, and each load requests an ad. Callbacks report show, exposure and click and relay to
 * the listener set when they fire.
 */
package com.lanvovia.sdk.adapter.mintegral.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.api.BannerAd;
import com.lanvovia.sdk.adapter.mintegral.init.MintegralInit;
import com.lanvovia.sdk.ad.model.Placement;
import com.lanvovia.sdk.ad.report.AdLogReporter;
import com.lanvovia.sdk.listener.BannerListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralBannerAd extends BannerAd {
  /**
   * Root of a layout inflated with no parent; the banner view lives inside it, and this root, not
   * the bare banner, is what onLoaded delivers.
   */
  private final View contentView;
  private MBBannerView bannerView;
  private final Placement config;
  private BannerListener listener;

  public MintegralBannerAd(Context context, Placement config) {
    this(context, config, null);
  }

  public MintegralBannerAd(Context context, Placement config, BannerListener listener) {
    this.config = config;
    this.listener = listener;
    MintegralInit.init(context, config.appId, config.appKey);
    contentView = LayoutInflater.from(context).inflate(R.layout.dlg_sdk_mintegral_banner_content, null);
  }

  @Override
  public void destroy() {
    // release runs only if load created the view; before that there is nothing to free.
    MBBannerView view = bannerView;
    if (view != null) {
      view.release();
    }
  }

  @Override
  public void load(Activity activity) {
    AdLogReporter.reportCall(config);
    // Setup happens once; repeated loads reuse the configured view and its listener.
    initBannerView();
    bannerView.load();
  }

  @Override
  public void setListener(BannerListener listener) {
    this.listener = listener;
  }

  private void initBannerView() {
    // Holding the lock across the check and the setup keeps two concurrent first loads from
    // initializing the banner twice.
    synchronized (this) {
      if (bannerView == null) {
        bannerView = contentView.findViewById(R.id.dlg_sdk_mintegral_banner_view);
        bannerView.init(new BannerSize(2, 0, 0), config.placementId, config.unitId);
        bannerView.setBannerAdListener(new BannerAdListener() {
          @Override
          public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            // Read into a local so a listener cleared by another thread between the check and the
            // call is not dereferenced.
            BannerListener l = listener;
            if (l != null) {
              l.onLoaded(contentView);
            }
          }

          @Override
          public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
            BannerListener l = listener;
            if (l != null) {
              // Load failure is reported as error 1005 with Mintegral's message, the same code the
              // reward adapter uses.
              l.onError(1005, s);
            }
          }

          @Override
          public void onLogImpression(MBridgeIds mBridgeIds) {
            AdLogReporter.reportShow(config);
            AdLogReporter.reportExposure(config);
            BannerListener l = listener;
            if (l != null) {
              l.onShow();
            }
          }

          @Override
          public void onClick(MBridgeIds mBridgeIds) {
            AdLogReporter.reportClick(config);
            BannerListener l = listener;
            if (l != null) {
              l.onClick();
            }
          }

          @Override
          public void onLeaveApp(MBridgeIds mBridgeIds) {
          }

          @Override
          public void showFullScreen(MBridgeIds mBridgeIds) {
          }

          @Override
          public void closeFullScreen(MBridgeIds mBridgeIds) {
          }

          @Override
          public void onCloseBanner(MBridgeIds mBridgeIds) {
            BannerListener l = listener;
            if (l != null) {
              l.onClose();
            }
          }
        });
      }
    }
  }
}
