package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.view.dialog.DownloadPhotoDialog;

/**
 * Buttons of the share code download progress dialog: cancel asks for confirmation first.
 */
public final class DownloadPhotoListener implements DownloadPhotoDialog.ProgressListener {
    public final BaseActivity activity;

    public DownloadPhotoListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
        BaseActivity.getCancelDownloadDialog(activity).show();
    }

    @Override
    public void onClose() {
    }
}
