// Stand-in for the GDT ad SDK, an ad service that no registry here serves: it only lets the
// project's code run. Not the real SDK. A load answers on the main looper: received, or no ad
// when the position id is empty; attached to a window the banner is exposed; a click is a click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
  private final String posId;
  private UnifiedBannerADListener listener;

  public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
    super(activity);
    this.posId = posId;
    this.listener = listener;
    setBackgroundColor(Color.rgb(255, 200, 0));
    setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    setOnClickListener(v -> {
      if (this.listener != null) {
        this.listener.onADClicked();
      }
    });
  }

  /**
   * Answers with no network request, received for any non-empty position id; the real view fetches
   * a banner ad.
   */
  public void loadAD() {
    new Handler(Looper.getMainLooper()).post(() -> {
      UnifiedBannerADListener l = listener;
      if (l == null) {
        return;
      }
      if (TextUtils.isEmpty(posId)) {
        l.onNoAD(new AdError(5004, "No ad for an empty position id"));
      } else {
        l.onADReceive();
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (listener != null) {
      listener.onADExposure();
    }
  }

  /**
   * Drops the listener, so the view reports nothing more.
   */
  public void destroy() {
    listener = null;
  }
}
