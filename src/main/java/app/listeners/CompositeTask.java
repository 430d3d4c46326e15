/*
 * Runs one of five composite-screen actions on a CompositeEditActivity, chosen by a mode set at
 * construction. Mode 0 restarts enhancement from the cropped image, mode 1 reopens enhance-type
 * selection, and mode 2 finishes the activity. Mode 3 cancels a server crop, and any other mode
 * closes the confirm and server-progress dialogs.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.util3.BitmapUtil;
import enhance.EnhanceController;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.prilaren.utils.ReminiJniUtil;

public final class CompositeTask implements Runnable {

    public final int mode;

    public final CompositeEditActivity activity;

    public CompositeTask(final CompositeEditActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Bitmap bitmap;
                // The crop file is decoded upright. If decoding returns null, nothing changes and
                // no task starts.
                if ((bitmap = BitmapUtil.decodeFileUpright(this.activity.cropImagePath)) != null) {
                    EnhanceController.getInstance().setTempBitmap(bitmap);
                    // The previous server task is dropped before startEnhanceTask, so the new run
                    // begins without it.
                    this.activity.project.enhanceServerTask = null;
                    this.activity.startEnhanceTask();
                    return;
                }

                return;
            }
            case 1:
                int requestCode = CompositeEditActivity.sDialogRequestCode;
                this.activity.chooseEnhanceType(true, 1);
                return;
            case 2:
                this.activity.finish();
                return;
            case 3:
                this.activity.binding.topLoadingView.setVisibility(View.VISIBLE);
                // The loading view is shown before the native cancel, and processingFlag is set
                // afterwards.
                ReminiJniUtil.nativeSendServerCropCancel();
                this.activity.processingFlag = true;
                if (this.activity.project.enhanceServerTask != null) {
                    // The state is set to 10 only when a server task exists; without one, the flag
                    // alone records the cancel.
                    this.activity.project.enhanceServerTask.state = 10;
                    return;
                }

                return;
            default:
                int requestCode2 = CompositeEditActivity.sDialogRequestCode;
                // The confirm dialog is obtained with null arguments only so it can be dismissed,
                // together with the progress dialog.
                this.activity.showConfirmDialog(null, null).dismiss();
                this.activity.getServerProgressDialog().dismiss();
        }
    }
}
