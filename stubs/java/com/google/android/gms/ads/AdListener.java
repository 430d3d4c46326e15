// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (not served here): the
// banner's listener; the stand-in AdView calls onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
