// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener of Google Mobile Ads (not
// served here), with the member name the app's code calls.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
  void a();
}
