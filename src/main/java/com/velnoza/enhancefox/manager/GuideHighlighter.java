package com.velnoza.enhancefox.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.anim.SaveWatchAdView;

/**
 * Stands between a save button and the save. Ad-free users save at once; everyone else first
 * gets the watch-an-ad panel laid over the screen, and the save runs when they go on from it.
 */
public final class GuideHighlighter {

    public static void showHighlight(Activity activity, Runnable onSave, View anchor) {
        if (PurchaseManager.isAdFree()) {
            runOnActivity(activity, onSave);
            return;
        }
        anchor.post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            SaveWatchAdView panel = new SaveWatchAdView(activity);
            panel.parentView = content;
            panel.listener = new ActivityRunnableCallback(activity, onSave);
            content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    /** Runs runnable on activity's main thread unless the activity is going away. */
    public static void runOnActivity(Activity activity, Runnable runnable) {
        if (activity == null || runnable == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(runnable);
    }
}
