package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.manager.ShareCodeManager;

/**
 * Follows the download of a share code found on the clipboard: shows the progress dialog while it
 * runs, then the success or the notice dialog. Calls may come from any thread.
 */
public final class ShareCodeDownloadCallback implements ShareCodeManager.DownloadListener {
    public final BaseActivity activity;

    public ShareCodeDownloadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    private void onUi(Runnable action) {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                action.run();
            }
        });
    }

    @Override
    public void onStart() {
        onUi(() -> BaseActivity.getDownloadPhotoDialog(activity).show());
    }

    @Override
    public void onDownloadProgress(int progress) {
        onUi(() -> BaseActivity.getDownloadPhotoDialog(activity).setProgress(Math.min(100, progress) + "%"));
    }

    @Override
    public void onDownloadSuccess() {
        onUi(() -> {
            BaseActivity.getDownloadPhotoDialog(activity).dismiss();
            BaseActivity.showDownloadSuccessDialog(activity, null).show();
        });
    }

    @Override
    public void onDownloadFailed() {
        onUi(() -> {
            BaseActivity.getDownloadPhotoDialog(activity).dismiss();
            BaseActivity.getNoticeDialog(activity).show();
        });
    }
}
