/*
 * Routes loading and saving toggles for the retouch screen through runOnUiThread, so each
 * runnable, built with the flag and kind 3, runs on the UI thread whichever thread calls.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.RetouchActivity;

public final class RetouchUiHelper2 {
    public final RetouchActivity activity;

    public RetouchUiHelper2(RetouchActivity activity) {
        this.activity = activity;
    }

    public final void showLoading(boolean z) {
        activity.runOnUiThread(new TaskRunnable2(this, z, 3));
    }

    public final void showSaving(boolean z) {
        activity.runOnUiThread(new ActionRunnable(this, z, 3));
    }
}
