/*
 * Reacts to a rewarded ad's lifecycle for the enhance edit screen. onRewarded sets the activity's
 * shared rewardEarned flag, and onDismissed reads that flag to run either the success or the
 * failure runnable. A failed ad falls back to an interstitial.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import ads.RewardedAdCallback;
import analytics.AnalyticsHelper;

public final class AdCallback implements RewardedAdCallback {

    public final EnhanceEditActivity activity;

    /**
     * When true, none of the three analytics events here are logged.
     */
    public final boolean silent;

    public final Runnable onSuccess;

    public final Runnable onFailure;

    public AdCallback(EnhanceEditActivity activity, boolean silent, Runnable onSuccess, Runnable onFailure) {
        this.activity = activity;
        this.silent = silent;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onDismissed() {
        // The success branch runs only if onRewarded set the flag before the ad was dismissed.
        if (activity.rewardEarned) {
            if (!silent) {
                AnalyticsHelper.logEventWithValue("图片增强_loading广告成功", "2.4");
            }

            if (onSuccess != null) {
                onSuccess.run();
            }
        } else {
            if (!silent) {
                AnalyticsHelper.logEventWithValue("图片增强_loading广告退出", "2.4");
            }

            if (onFailure != null) {
                onFailure.run();
            }
        }
    }

    @Override
    public final void onFailed() {
        // Only onSuccess is passed on, so onFailure never runs on this path.
        activity.showInterstitialAd(onSuccess, silent);
    }

    @Override
    public final void onRewarded() {
        activity.rewardEarned = true;
    }

    @Override
    public final void onShown() {
        if (!silent) {
            AnalyticsHelper.logEventWithValue("图片增强_loading广告", "2.4");
        }
    }

}
