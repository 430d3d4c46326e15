/*
 * Reacts to the three events of an EnhanceProcessDialogV3 for a DeScratchActivity. onStart shows a
 * cancel-confirmation dialog with fresh confirm and cancel handlers. onProgress hides the process
 * dialog and schedules a follow-up one second later. onFinish shows the result, using the bitmap
 * held in BitmapCache.
 */
package app.listeners;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialogV3;
import app.util3.BitmapCache;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.DeScratchActivity;

public final class DeScratchCallback4 implements EnhanceProcessDialogV3.Listener {

    public final DeScratchActivity activity;

    public DeScratchCallback4(final DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        androidx.core.widget.a_2 layoutParamsRunnable = new androidx.core.widget.a_2(this, 16);
        androidx.core.app.a_2 delayedRunnable = new androidx.core.app.a_2(this, 14);
        // The cancel dialog is created once per activity and reused; each onStart only replaces
        // its handlers.
        if (this.activity.cancelDialog == null) {
            this.activity.cancelDialog = new CancelConfirmDialog(activity);
        }
        final CancelConfirmDialog dialog = this.activity.cancelDialog;
        dialog.onConfirm = layoutParamsRunnable;
        dialog.onCancel = delayedRunnable;
        dialog.show();
    }

    @Override
    public final void onProgress() {
        final DeScratchActivity activity = this.activity;
        activity.processDialog.hide();
        // The follow-up runs 1000 ms after the process dialog is hidden.
        ThreadUtil.postDelayed(new androidx.core.widget.b_2(this, 14), 1000L);
    }

    @Override
    public final void onFinish() {
        // The result is taken and shown only while the activity still marks processing as active;
        // otherwise the finish event is ignored.
        if (this.activity.processing) {
            activity.resultBitmap = BitmapCache.getInstance().quaternaryBitmap;
            activity.showResult();
        }
    }
}
