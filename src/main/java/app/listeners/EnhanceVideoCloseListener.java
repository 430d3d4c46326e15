/*
 * Loading-dialog listener for EnhanceVideoActivity that shows the photo-process dialog when the
 * loading dialog closes; cancel and dismiss do nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

import app.dialog2.LoadingDialog;

public final class EnhanceVideoCloseListener implements LoadingDialog.LoadingDialogListener {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoCloseListener(EnhanceVideoActivity enhanceVideoActivity) {
        this.activity = enhanceVideoActivity;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onClose() {
        // Fetches the dialog through the activity's static accessor each time instead of keeping a
        // reference.
        EnhanceVideoActivity.getPhotoProcessDialog(activity).show();
    }

    @Override
    public final void onDismiss() {

    }
}
