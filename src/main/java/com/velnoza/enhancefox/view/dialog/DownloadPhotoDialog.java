package com.velnoza.enhancefox.view.dialog;

import android.content.Context;

import dialog.UploadProgressDialog;

/**
 * A transfer in progress: UploadProgressDialog (the title, the percentage and a cancel button)
 * under the listener names these callers use. Cancel closes it and tells the listener
 * (onCancelClick), which asks whether to stop; the back key goes to onClose.
 */
public final class DownloadPhotoDialog extends UploadProgressDialog {
    public interface ProgressListener {
        void onCancelClick();

        void onClose();
    }

    public DownloadPhotoDialog(Context context, int titleRes, ProgressListener listener) {
        super(context, titleRes, new DialogListener() {
            @Override
            public void onDownload() {
                listener.onCancelClick();
            }

            @Override
            public void onBackPressed() {
                listener.onClose();
            }
        });
    }

    /** Shows the percentage, e.g. "45%". */
    public void setProgress(String text) {
        setProgressText(text);
    }
}
