/*
 * Lets callers set the retouch screen's edit loading and edit visibility from any thread, by
 * posting each change to the activity's UI thread as a runnable carrying the flag.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.RetouchActivity;

public final class RetouchUiHelper {

    public final RetouchActivity activity;

    public RetouchUiHelper(RetouchActivity activity) {
        this.activity = activity;
    }

    public final void setEditLoading(final boolean loading) {
        activity.runOnUiThread(new ActionRunnable(this, loading, 2));
    }

    public final void setEditVisible(final boolean visible) {
        activity.runOnUiThread(new TaskRunnable2(this, visible, 2));
    }
}
