/*
 * Runs one of two share-screen actions, picked by mode: mode 0 shows the saved dialog and
 * schedules a follow-up, and any other mode shows the share prompt. Both reuse a dialog kept on
 * the activity and create it on first use.
 */
package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;

import app.dialog2.FrameRateShareTask;
import app.listeners.TaskRunnable3;
import app.util3.SavedDialogs;

public final class ShareTaskRunnable implements Runnable{
    public final int mode;
    public final FrameRateShareActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The saved dialog needs the binding's root view and a live activity, so it is
                // skipped entirely otherwise.
                if (activity.binding == null || activity.isDestroyed() || activity.isFinishing())
                    return;

                if (activity.savedDialog == null) {
                    activity.savedDialog = SavedDialogs.showSavedDialog(activity, activity.binding.rootView);
                }
                activity.savedDialog.show();
                // One second after the dialog is shown, TaskRunnable3 with code 13 is posted on
                // it.
                activity.savedDialog.postDelayed(new TaskRunnable3(activity, 13), 1000);
                break;
            default:
                if (activity.shareTask == null) {
                    activity.shareTask = new FrameRateShareTask(activity, new ShareCallback(activity));
                }
                activity.shareTask.show();
        }

    }

    public ShareTaskRunnable(FrameRateShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
