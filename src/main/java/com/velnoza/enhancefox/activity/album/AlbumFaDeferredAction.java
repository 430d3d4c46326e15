/*
 * Decides, once a rewarded ad ends, which of two actions runs. onRewarded only marks the reward
 * and the choice is made at dismissal, so a reward reported after dismissal has no effect. If the
 * ad fails, the confirm action still runs, through the activity's permission step.
 */
package com.velnoza.enhancefox.activity.album;

import ads.RewardedAdCallback;

public final class AlbumFaDeferredAction implements RewardedAdCallback {
    public final AlbumFaEditActivity activity;
    public boolean confirmed;
    public final Runnable confirmAction;
    public final Runnable cancelAction;

    public AlbumFaDeferredAction(AlbumFaEditActivity AlbumFaEditActivity, Runnable runnable, Runnable runnable2) {
        this.activity = AlbumFaEditActivity;
        this.confirmAction = runnable;
        this.cancelAction = runnable2;
        this.confirmed = false;
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onFailed() {
        this.activity.runAfterPermission(this.confirmAction);
    }

    @Override
    public final void onDismissed() {
        if (this.confirmed) {
            this.confirmAction.run();
        } else {
            this.cancelAction.run();
        }
    }

    @Override
    public final void onRewarded() {
        this.confirmed = true;
    }
}
