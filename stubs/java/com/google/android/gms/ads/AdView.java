// Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads (not served here): an empty
// banner view whose loads report no fill to its AdListener. Member names as the app's code calls
// them: b/loadAd load, a destroys, c pauses, d resumes, i sets the ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
  private String adUnitId;
  private AdSize adSize;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void i(String adUnitId) {
    setAdUnitId(adUnitId);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    Log.d("Ads", "no banner loaded for " + adUnitId + " (" + adSize + "): no fill");
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (adListener != null) {
          adListener.onAdFailedToLoad(LoadAdError.noFill());
        }
      }
    });
  }

  public void b(AdRequest request) {
    loadAd(request);
  }

  /** Destroys the banner: it drops its listener and reports nothing more. */
  public void a() {
    adListener = null;
    removeAllViews();
  }

  /** Pauses the banner; the stand-in has nothing running. */
  public void c() {
  }

  /** Resumes the banner; the stand-in has nothing running. */
  public void d() {
  }
}
