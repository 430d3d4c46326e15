/*
 * Links a rewarded ad to a colorize step. onRewarded records the reward in one of two activity
 * flags, chosen by useFlag, and onDismissed reads that same flag to run onSuccess or onFailure.
 * The reward must be recorded before dismissal for the success path to run. A failed ad hands
 * onSuccess to runAfterAd.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import ads.RewardedAdCallback;

public final class ColorizeCallback implements RewardedAdCallback {

    public final ColorizeEditActivity activity;
    public final boolean useFlag;
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public ColorizeCallback(ColorizeEditActivity activity,
                            boolean useFlag, Runnable onSuccess,
                            Runnable onFailure) {
        this.activity = activity;
        this.useFlag = useFlag;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onFailed() {
        activity.runAfterAd(onSuccess, useFlag);
    }

    @Override
    public final void onDismissed() {
        if ((useFlag && activity.adFlag) || (!useFlag && activity.serverTaskSucceeded)) {
            onSuccess.run();
        } else {
            onFailure.run();
        }
    }

    @Override
    public final void onRewarded() {
        if (useFlag) {
            activity.adFlag = true;
        } else {
            activity.serverTaskSucceeded = true;
        }
    }

    @Override
    public final void onShown() {
    }
}
