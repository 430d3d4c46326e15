package app.listeners;

import com.velnoza.enhancefox.activity.SelfieActivity;

import ads.RewardedAdCallback;
import ads3.AdManager;

/**
 * Ad callback used by the Selfie editor.
 * <ul>
 *   <li>{@link #onRewarded()} — sets {@code pendingFlag = true}.</li>
 *   <li>{@link #onShown()} — no-op.</li>
 *   <li>{@link #onFailed()} — tries to show an interstitial and runs
 *       {@code grantedAction} if none was shown and {@code skipFallback} is off.</li>
 *   <li>{@link #onDismissed()} — runs {@code grantedAction} when
 *       {@code pendingFlag} is set; otherwise runs {@code deniedAction}.</li>
 * </ul>
 */
public final class SelfieTaskCallback implements RewardedAdCallback {
    public final SelfieActivity activity;
    public final Runnable grantedAction;
    public final Runnable deniedAction;
    public final boolean skipFallback;

    @Override
    public final void onFailed() {
        final SelfieActivity activity = this.activity;
        final Runnable grantedAction = this.grantedAction;
        final boolean skipFallback = this.skipFallback;
        // A false return means no interstitial was shown. Only then does grantedAction run here,
        // unless skipFallback is set. When one is shown, grantedAction goes to the ad's runnable
        // instead.
        if (!AdManager.instance.showInterstitial(activity, new DelayedRunCallback(grantedAction, 1))) {
            if (!skipFallback) {
                grantedAction.run();
            }
        }
    }

    @Override
    public final void onDismissed() {
        // pendingFlag lives on the activity and is set only by onRewarded. This class never clears
        // it.
        if (this.activity.pendingFlag) {
            this.grantedAction.run();
        } else {
            this.deniedAction.run();
        }
    }

    @Override
    public final void onRewarded() {
        this.activity.pendingFlag = true;
    }

    @Override
    public final void onShown() {
        // No-op
    }

    public SelfieTaskCallback(SelfieActivity activity, Runnable grantedAction, Runnable deniedAction) {
        this.activity = activity;
        this.grantedAction = grantedAction;
        this.deniedAction = deniedAction;
        // skipFallback is always false here. A failed rewarded ad with no interstitial therefore
        // still runs grantedAction.
        this.skipFallback = false;
    }
}
