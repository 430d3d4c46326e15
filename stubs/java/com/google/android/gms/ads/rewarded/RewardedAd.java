// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd of Google Mobile Ads (not served
// here): load reports no fill, so no rewarded ad is ever handed to the app.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
  public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
    LoadAdError.reportNoFill(adUnitId, callback);
  }

  public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

  public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
