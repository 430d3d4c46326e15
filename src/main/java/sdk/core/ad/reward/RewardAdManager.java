package sdk.core.ad.reward;

import android.app.Activity;

import ads.RewardedAdCallback;
import ads.RewardedAdManager;

/** The rewarded ad, as ads.RewardedAdManager loads and shows it. */
public final class RewardAdManager {
    public static final RewardAdManager INSTANCE = new RewardAdManager();

    public boolean isReady() {
        return RewardedAdManager.getInstance().isLoaded();
    }

    /** Shows the ad, or tells the listener at once that none is available. */
    public void show(Activity activity, RewardAdListener listener) {
        boolean shown = RewardedAdManager.getInstance().show(activity, new RewardedAdCallback() {
            @Override
            public void onFailed() {
                listener.onUnavailable();
            }

            @Override
            public void onDismissed() {
                listener.onAdFinished();
            }

            @Override
            public void onRewarded() {
                listener.onRewarded();
            }

            @Override
            public void onShown() {
                listener.onAdShown();
            }
        });
        if (!shown) {
            listener.onUnavailable();
        }
    }
}
