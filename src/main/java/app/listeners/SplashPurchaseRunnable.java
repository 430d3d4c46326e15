package app.listeners;

import com.velnoza.enhancefox.activity.SplashPurchaseActivity;

/** A SplashPurchaseActivity step on the UI thread; kind 1: the owned-purchase query answered, the page stops loading. */
public final class SplashPurchaseRunnable implements Runnable {
    public final SplashPurchaseActivity activity;
    public final int kind;

    public SplashPurchaseRunnable(SplashPurchaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.showPurchase();
    }
}
