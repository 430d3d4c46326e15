package rewardad;

import android.app.Activity;

import ads.RewardedAdCallback;
import ads.RewardedAdManager;

/** The rewarded ad as the enhance editor calls it; loaded and shown by ads.RewardedAdManager. */
public final class RewardAdManager {
    private static final RewardAdManager INSTANCE = new RewardAdManager();

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return RewardedAdManager.getInstance().isLoaded();
    }

    /** Shows the loaded ad; false (and a new load started) when none is ready. */
    public boolean show(Activity activity, RewardedAdCallback callback) {
        return RewardedAdManager.getInstance().show(activity, callback);
    }
}
