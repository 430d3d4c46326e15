/*
 * Ends a DeHazeActivity session as a Runnable that callers can post: the loading view is hidden
 * first, then the activity is finished.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;

/**
 * Hides the loading view and closes the activity.
 */
public final class DeHazeFinishRunnable implements Runnable {

    public final DeHazeActivity activity;

    public DeHazeFinishRunnable(DeHazeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.binding.loadingView.setVisibility(View.GONE);
        activity.finish();
    }
}
