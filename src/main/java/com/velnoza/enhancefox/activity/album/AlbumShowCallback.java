/*
 * Reacts to rewarded ad events for the album show screen and picks one of two runnables when the
 * ad closes.
 */
package com.velnoza.enhancefox.activity.album;

import ads.RewardedAdCallback;

public final class AlbumShowCallback implements RewardedAdCallback {
    public AlbumShowCallback(final AlbumShowActivity activity, Runnable runnable, Runnable runnable2) {
        activity_ = activity;
        successRunnable = runnable;
        failRunnable = runnable2;

        this.isPending = false;
    }

    /**
     * onRewarded must arrive before onDismissed for the success runnable to run. The flag lives on
     * the activity, not in this callback.
     */
    @Override
    public final void onRewarded() {
        activity_.waitingServer = true;
    }

    @Override
    public final void onDismissed() {
        if (activity_.waitingServer) {
            successRunnable.run();
        } else {
            failRunnable.run();
        }
    }

    /**
     * A failed ad runs neither runnable. Instead it asks the activity to try showing an ad again
     * with the success runnable.
     */
    @Override
    public final void onFailed() {
        activity_.tryShowAd(successRunnable, isPending);
    }

    @Override
    public final void onShown() {}

    
    
    public  final AlbumShowActivity activity_;
    public  final Runnable successRunnable;
    public  final Runnable failRunnable;
    public  final boolean isPending;
}
