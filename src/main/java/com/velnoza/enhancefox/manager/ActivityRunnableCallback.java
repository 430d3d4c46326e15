/*
 * Bundles an Activity and a Runnable into a SaveWatchAdView.WatchAdListener; the constructor only
 * stores both final references for the code that handles the listener.
 */
package com.velnoza.enhancefox.manager;

import android.app.Activity;

import app.anim.SaveWatchAdView;

public final class ActivityRunnableCallback implements SaveWatchAdView.WatchAdListener {
    public final Activity activity;
    public final Runnable onComplete;
    public ActivityRunnableCallback(Activity activity, Runnable onComplete) {
        this.activity = activity;
        this.onComplete = onComplete;
    }
}
