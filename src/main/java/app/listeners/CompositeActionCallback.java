/*
 * Reacts to a rewarded ad shown from the composite editor. onRewarded sets the activity's
 * unusedFlag, and onDismissed then runs the confirm action if that flag is set, or the cancel
 * action otherwise. If the ad fails, the confirm action goes through runAfterAd with flag, which
 * the constructor always sets to false. A null action is skipped.
 */
package app.listeners;

import ads.RewardedAdCallback;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

public final class CompositeActionCallback implements RewardedAdCallback {
    public final CompositeEditActivity activity;
    public final Runnable confirmAction;
    public final Runnable cancelAction;
    public final boolean flag;

    public CompositeActionCallback(CompositeEditActivity activity, Runnable runnable, Runnable runnable2) {
        this.activity = activity;
        this.confirmAction = runnable;
        this.cancelAction = runnable2;
        this.flag = false;
    }

    @Override
    public final void onDismissed() {
        if (this.activity.unusedFlag) {
            Runnable runnable = this.confirmAction;
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        Runnable runnable2 = this.cancelAction;
        if (runnable2 != null) {
            runnable2.run();
        }
    }

    @Override
    public final void onFailed() {
        CompositeEditActivity activity = this.activity;
        Runnable runnable = this.confirmAction;
        boolean z2 = this.flag;
        int requestCode = CompositeEditActivity.sDialogRequestCode;
        activity.runAfterAd(runnable, z2);
    }

    @Override
    public final void onRewarded() {
        this.activity.unusedFlag = true;
    }

    @Override
    public final void onShown() {
    }
}
