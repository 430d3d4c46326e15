/*
 * UI-thread step that either finishes the activity or, for mode 0, refreshes its views.
 */
package app.beauty.selfie;

import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class DelayedFinishRunnable implements Runnable {
    public final int mode;
    public final BeautyEditActivity activity;

    public DelayedFinishRunnable(BeautyEditActivity beautyEditActivity, int n) {
        this.mode = n;
        this.activity = beautyEditActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Any mode other than 0 finishes the activity; BeautyEditTaskRunnable posts mode 1
            // after resources are released.
            default:
                this.activity.finish();
                return;
            case 0:
                BeautyEditActivity beautyEditActivity = this.activity;
                // The refresh is skipped once the activity is destroyed or finishing, since its
                // views may be gone.
                if (!(beautyEditActivity.isDestroyed() || beautyEditActivity.isFinishing())) {
                    beautyEditActivity.updateViews();
                }
        }
    }
}
