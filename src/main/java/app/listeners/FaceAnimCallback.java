/*
 * Rewarded-ad callback for FaceAnimActivity that waits until the ad is dismissed before acting.
 * onRewarded only sets a flag, and onDismissed then runs onSuccess if the flag is set and
 * onFailure if not. A failure goes to handleAdFailed along with the success action instead.
 */
package app.listeners;

import ads.RewardedAdCallback;

import com.velnoza.enhancefox.activity.FaceAnimActivity;

/** Reward callback that decides between success/failure paths based on whether onRewarded fired. */
public final class FaceAnimCallback implements RewardedAdCallback {
    public final FaceAnimActivity activity;
    public final Runnable onSuccess;
    public final Runnable onFailure;
    /**
     * Set only by onRewarded and never cleared.
     */
    public boolean succeeded;

    public FaceAnimCallback(FaceAnimActivity activity, Runnable onSuccess, Runnable onFailure) {
        this.activity = activity;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.succeeded = false;
    }

    @Override
    public final void onRewarded() {
        succeeded = true;
    }

    @Override
    public final void onFailed() {
        // On failure the activity receives onSuccess, not onFailure.
        activity.handleAdFailed(onSuccess);
    }

    @Override
    public final void onDismissed() {
        if (succeeded) {
            onSuccess.run();
            return;
        }
        onFailure.run();
    }

    @Override
    public final void onShown() {
        // No lifecycle work needed when the ad shows.
    }
}
