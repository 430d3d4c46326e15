/*
 * Handles the album dialog's two buttons: both dismiss the photo process dialog, then continue
 * opens the video process dialog while confirm cancels the trim task.
 */
package app.listeners;

import app.dialog2.AlbumSLDialog;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public final class EnhanceVideoDialogListener2 implements AlbumSLDialog.AlbumSLDialogListener {

    public final EnhanceVideoActivity activity;

    public EnhanceVideoDialogListener2(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContinue() {
        EnhanceVideoActivity.getPhotoProcessDialog(activity).dismiss();
        EnhanceVideoActivity.getVideoProcessDialog(activity).show();
    }

    @Override
    public final void onConfirm() {
        EnhanceVideoActivity.getPhotoProcessDialog(activity).dismiss();
        // The null check skips the cancel when no trim task is set.
        if (activity.trimTask != null) {
            activity.trimTask.cancel();
        }
    }
}
