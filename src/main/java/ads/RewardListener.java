/*
 * Forwards the SDK's earned-reward event to the RewardedAdCallback given to show; with a null
 * callback the reward is dropped.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardListener implements OnUserEarnedRewardListener {
    public final RewardedAdCallback callback;

    public RewardListener(RewardedAdCallback rewardedAdCallback) {
        this.callback = rewardedAdCallback;
    }

    @Override
    public final void a() {
        RewardedAdCallback rewardedAdCallback = this.callback;
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onRewarded();
        }
    }
}
