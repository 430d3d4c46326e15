package sdk.base.ads.reward;

import android.app.Activity;
import android.text.TextUtils;

import ads.RewardedAdCallback;
import ads.RewardedAdManager;

/** The rewarded ad, as ads.RewardedAdManager loads and shows it. */
public final class RewardAdManager {
    public static final RewardAdManager instance = new RewardAdManager();

    /** Rewarded ads are on once their ad unit is configured. */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(RewardedAdManager.getInstance().adUnitId);
    }

    /** Shows the ad, or tells the callback at once that none could be shown. */
    public void showRewardAd(Activity activity, RewardAdCallback callback) {
        boolean shown = RewardedAdManager.getInstance().show(activity, new RewardedAdCallback() {
            @Override
            public void onFailed() {
                callback.onLoadFailed();
            }

            @Override
            public void onDismissed() {
                callback.onClosed();
            }

            @Override
            public void onRewarded() {
                callback.onRewarded();
            }

            @Override
            public void onShown() {
                callback.onShown();
            }
        });
        if (!shown) {
            callback.onLoadFailed();
        }
    }
}
