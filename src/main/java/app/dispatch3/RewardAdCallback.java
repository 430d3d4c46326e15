/*
 * Rewarded-ad listener for the frame rate screen: the stored runnable runs when the reward is
 * granted, and if the ad fails to show, the same runnable is passed to an interstitial instead;
 * shown and dismissed only log or do nothing.
 */
package app.dispatch3;

import android.util.Log;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import ads.RewardedAdCallback;

public final class RewardAdCallback implements RewardedAdCallback {
    public final FrameRateActivity activity;
    public final Runnable runnable;

    @Override
    public final void onShown() {

    }

    @Override
    public final void onRewarded() {
        // runnable may be null, in which case the reward only logs.
        if (runnable != null) {
            runnable.run();
        }
        Log.e("FrameRateActivity", "onRewarded: ");
    }

    @Override
    public final void onFailed() {
        Log.e("FrameRateActivity", "onFailedToShow: ");
        activity.showInterstitialThen(this.runnable);
    }

    @Override
    public final void onDismissed() {
        Log.e("FrameRateActivity", "onClosed: ");
    }

    public RewardAdCallback(FrameRateActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }
}
