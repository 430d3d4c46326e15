/*
 * Runs one of two deferred jobs chosen by mode. Mode 0 updates the video enhance screen's queue
 * progress through a callback target. Any other mode asks a contrast view's animation view to
 * generate bitmaps from arg1 and arg2.
 */
package app.listeners;

import com.velnoza.enhancefox.view.contrast.ContrastView;

public final class TaskRunnable implements Runnable {

    public final Object target;

    public final int arg1;

    public final int arg2;

    public final int mode;

    public TaskRunnable(Object target, int arg1, int arg2, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                EnhanceVideoCallback callback = (EnhanceVideoCallback) target;
                // The update is skipped once the activity is finishing or destroyed, so its views
                // are not touched after teardown.
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    // arg1 is the position in the server queue
                    if (arg1 <= 0) {
                        // Reaching the front of the queue (arg1 of 0 or below) clears
                        // serverTaskRunning, sets the task state to 13, refreshes the tip and
                        // dialog, and shows the elapsed time.
                        callback.activity.serverTaskRunning = false;
                        callback.activity.projectVideoEnhance.enhanceVideoServerTask.state = 13;
                        callback.activity.updateTaskTip(callback.activity.projectVideoEnhance.enhanceVideoServerTask);
                        callback.activity.getProgressDialog().applyState(callback.activity.projectVideoEnhance.enhanceVideoServerTask.state);
                        callback.activity.getProgressDialog().updateVideoTime((callback.activity.endTime - callback.activity.startTime) / 1000 / 1000);
                    } else {
                        callback.activity.getProgressDialog().updateQueueTip(arg1, arg2);
                    }
                }
                break;
            default:
                ContrastView contrastView = ((ContrastView) target);
                contrastView.animView.generateBitmaps(arg1, arg2);
                break;
        }
    }
}
