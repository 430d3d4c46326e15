package app.listeners;

import ads.RewardedAdCallback;

import com.velnoza.enhancefox.activity.DeScratchActivity;

/**
 * Rewarded-ad callback of the de-scratch screen. The reward runs only when the ad reported it
 * before closing; a closed ad without reward runs the denied path. An ad that fails to load or
 * show falls back to the screen's interstitial path (showAdOrRun without retry), like the other
 * editors' reward callbacks.
 */
public final class AdGateCallback implements RewardedAdCallback {
    public final DeScratchActivity activity;
    public final Runnable onReward;
    public final Runnable onDenied;
    public boolean rewarded;

    public AdGateCallback(DeScratchActivity activity, Runnable onReward, Runnable onDenied) {
        this.activity = activity;
        this.onReward = onReward;
        this.onDenied = onDenied;
    }

    @Override
    public final void onFailed() {
        activity.showAdOrRun(onReward, false);
    }

    @Override
    public final void onDismissed() {
        if (rewarded) {
            onReward.run();
        } else {
            onDenied.run();
        }
    }

    @Override
    public final void onRewarded() {
        rewarded = true;
    }

    @Override
    public final void onShown() {
    }
}
