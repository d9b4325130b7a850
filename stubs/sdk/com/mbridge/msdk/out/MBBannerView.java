// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
// A load answers on the main looper, failing when the unit id is empty; attached to a window the
// banner logs an impression; a click is a click.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
  private MBridgeIds ids;
  private String unitId;
  private BannerAdListener listener;

  public MBBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.rgb(0, 160, 230));
    setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    setOnClickListener(v -> {
      if (listener != null) {
        listener.onClick(ids);
      }
    });
  }

  public void init(BannerSize size, String placementId, String unitId) {
    this.ids = new MBridgeIds(placementId, unitId);
    this.unitId = unitId;
  }

  public void setBannerAdListener(BannerAdListener listener) {
    this.listener = listener;
  }

  /**
   * Answers with no network request, success for any non-empty unit id; the real view asks the ad
   * server for a banner.
   */
  public void load() {
    new Handler(Looper.getMainLooper()).post(() -> {
      BannerAdListener l = listener;
      if (l == null) {
        return;
      }
      if (TextUtils.isEmpty(unitId)) {
        l.onLoadFailed(ids, "No ad for an empty unit id");
      } else {
        l.onLoadSuccessed(ids);
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (listener != null) {
      listener.onLogImpression(ids);
    }
  }

  /**
   * Drops the listener, so the view reports nothing more.
   */
  public void release() {
    listener = null;
  }
}
