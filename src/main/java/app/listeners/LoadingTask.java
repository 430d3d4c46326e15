package app.listeners;

import android.view.View;

/**
 * Runnables that update the top-loading indicator visibility.
 * mode 0: show the top loading indicator.
 * other modes: hide the top loading indicator.
 */
public final class LoadingTask implements Runnable {
    /**
     * The activity is reached through owner.activity.
     */
    public final RetouchUndoHandler owner;

    public LoadingTask(final RetouchUndoHandler owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 shows the indicator only on a live activity.
                if (!owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
                    owner.activity.topLoading.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                // INVISIBLE keeps the indicator's layout space, unlike GONE. A null topLoading is
                // skipped.
                if (!owner.activity.isFinishing() && !owner.activity.isDestroyed() && owner.activity.topLoading != null) {
                    owner.activity.topLoading.setVisibility(View.INVISIBLE);
                }
        }
    }
}
