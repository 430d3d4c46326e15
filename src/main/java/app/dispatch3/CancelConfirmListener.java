package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import app.dialog2.ConfirmCancelDialog;

/**
 * Answer to "stop the conversion?" on the frame rate screen, asked after the progress dialog's
 * cancel closed it: confirm stops the running export, cancel brings the progress dialog back.
 */
public final class CancelConfirmListener implements ConfirmCancelDialog.Listener {
    public final FrameRateActivity activity;

    public CancelConfirmListener(FrameRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ExporterTask task = activity.exportTask;
        if (task != null) {
            task.exporter.cancel();
        }
    }

    @Override
    public void onCancel() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getLoadingDialog().show();
        }
    }
}
