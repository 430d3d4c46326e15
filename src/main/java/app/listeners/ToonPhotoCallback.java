/*
 * Listener for the toon processing dialog. onStart shows a shared CancelConfirmDialog wired to two
 * runnables, and onProgress hides the model dialog and runs a TaskRunner2 after one second.
 * onFinish applies the cached demo result, but only while the activity is enhancing.
 */
package app.listeners;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialogV3;
import app.util3.ThreadUtil;
import app.util3.ToonBitmapCache;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;

public final class ToonPhotoCallback implements EnhanceProcessDialogV3.Listener {

    public final ToonPhotoActivity activity;

    public ToonPhotoCallback(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        ToonPhotoActivity activity = this.activity;
        TaskRunnable4 taskRunnable4 = new TaskRunnable4(this, 2);
        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 8);
        // The dialog is created once and kept on the activity. Its confirm and cancel actions are
        // replaced on every call, so they always point at this callback.
        if (activity.taskCancelDialog == null) {
            activity.taskCancelDialog = new CancelConfirmDialog(activity);
        }
        CancelConfirmDialog dialog = activity.taskCancelDialog;
        dialog.onConfirm = taskRunnable4;
        dialog.onCancel = dispatchRunnable;
        dialog.show();
    }

    @Override
    public final void onProgress() {
        activity.modelDialog.hide();
        ThreadUtil.postDelayed(new TaskRunner2(this, 3), 1000L);
    }

    @Override
    public final void onFinish() {
        if (activity.enhancing) {
            activity.resultBitmap = ToonBitmapCache.getInstance().demoResult;
            activity.applyServerResult();
        }
    }
}
