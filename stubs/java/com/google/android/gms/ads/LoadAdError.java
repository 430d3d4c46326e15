// Stand-in for com.google.android.gms.ads.LoadAdError of Google Mobile Ads (not served here). The
// stand-in ads load nothing: every load reports noFill() to its callback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LoadAdError extends AdError {
  public static final int ERROR_CODE_NO_FILL = 3;

  public LoadAdError(int code, String message, String domain) {
    super(code, message, domain);
  }

  /** The error every stand-in load reports: the ad server had no ad to return. */
  public static LoadAdError noFill() {
    return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
  }

  /** Posts the no-fill answer to the main thread, after the load call has returned, as the SDK does. */
  public static void reportNoFill(final String adUnitId, final AdLoadCallback<?> callback) {
    Log.d("Ads", "no ad loaded for " + adUnitId + ": no fill");
    if (callback == null) {
      return;
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callback.onAdFailedToLoad(noFill());
      }
    });
  }
}
