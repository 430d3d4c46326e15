// Stand-in for com.google.android.gms.ads.FullScreenContentCallback of Google Mobile Ads (not
// served here). No stand-in ad is ever loaded, so none is shown and these are never called by it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }

  public void onAdShowedFullScreenContent() {
  }
}
