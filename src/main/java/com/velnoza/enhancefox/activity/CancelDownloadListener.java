package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.listener.DialogCallback;
import com.velnoza.enhancefox.manager.ShareCodeManager;

/**
 * The confirmation asked before a share code download is cancelled: confirm stops the
 * download, declining brings the progress dialog back.
 */
public final class CancelDownloadListener implements DialogCallback {
    public final BaseActivity activity;

    public CancelDownloadListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ShareCodeManager.getInstance().cancelDownload();
        BaseActivity.getDownloadPhotoDialog(activity).dismiss();
    }

    @Override
    public void cancel() {
        BaseActivity.getDownloadPhotoDialog(activity).show();
    }
}
