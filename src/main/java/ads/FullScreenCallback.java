/*
 * Bridges the Mobile Ads SDK's full-screen events for one showing of a rewarded ad to a
 * RewardedAdCallback, and keeps RewardedAdManager stocked. RewardedAdManager.show installs one
 * instance per showing. When the ad is dismissed or fails to show, the manager's ad is cleared and
 * a fresh load starts with the same activity as context.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallback extends FullScreenContentCallback {
    public final RewardedAdManager manager;
 public final   RewardedAdCallback callback;
public final    Activity activity;


    public FullScreenCallback(RewardedAdManager manager, RewardedAdCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override 
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        RewardedAdCallback rewardedAdCallback = this.callback;
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onDismissed();
        }
        // Clearing first means the spent ad is not shown again, and isLoaded reports false until
        // the new load reaches onAdLoaded.
        this.manager.rewardedAd = null;
        this.manager.loadAd(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        RewardedAdCallback rewardedAdCallback = this.callback;
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onFailed();
        }
        this.manager.rewardedAd = null;
        this.manager.loadAd(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        RewardedAdCallback rewardedAdCallback = this.callback;
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onShown();
        }
    }
}
