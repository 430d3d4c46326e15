/*
 * Turns the outcome of a rewarded ad on the dehaze page into one of two actions. onRewarded marks
 * the activity busy, and onDismissed then runs the granted action if that flag is set, or the
 * fallback otherwise. If the ad fails, an interstitial is tried instead.
 */
package app.listeners;

import ads.RewardedAdCallback;
import ads3.AdManager;
import com.velnoza.enhancefox.activity.DeHazeActivity;

public final class DeHazeCallback implements RewardedAdCallback {
    public final DeHazeActivity activity;
    public final Runnable grantedAction;
    public final Runnable fallbackAction;

    @Override
    public final void onRewarded() {
        activity.isBusy = true;
    }

    @Override
    public final void onDismissed() {
        if (activity.isBusy) {
            grantedAction.run();
        } else {
            fallbackAction.run();
        }
    }

    @Override
    public final void onFailed() {
        Runnable action = this.grantedAction;
        DeHazeActivity host = this.activity;
        // When showInterstitial returns false the granted action runs at once; otherwise it is
        // handed to the interstitial through DelayedRunCallback.
        if (!AdManager.instance.showInterstitial(host, new DelayedRunCallback(action, 0))) {
            action.run();
        }
    }

    @Override
    public final void onShown() {
    }

    public DeHazeCallback(DeHazeActivity activity, Runnable fallback) {
        this.activity = activity;
        this.grantedAction = com.velnoza.enhancefox.BackgroundTask.RELEASE_DEHAZE;
        this.fallbackAction = fallback;
    }
}
