package lib.common.ad.reward;

import android.app.Activity;

import ads.RewardedAdCallback;
import ads.RewardedAdManager;

/** The rewarded ad as the editors call it; loaded and shown by ads.RewardedAdManager. */
public final class RewardAdManager {
    public static final RewardAdManager instance = new RewardAdManager();

    /** True when a rewarded ad is loaded and can be shown now. */
    public boolean isAvailable() {
        return RewardedAdManager.getInstance().isLoaded();
    }

    /** Shows the rewarded ad; when it can't be shown, callback.onFailed() is called at once. */
    public void show(Activity activity, RewardAdCallback callback) {
        boolean shown = RewardedAdManager.getInstance().show(activity, new RewardedAdCallback() {
            @Override
            public void onFailed() {
                callback.onFailed();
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
            callback.onFailed();
        }
    }
}
