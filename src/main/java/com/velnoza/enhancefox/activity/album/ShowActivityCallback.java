/*
 * Connects the download dialog's download action to the album viewer: choosing download opens the
 * viewer's model download dialog.
 */
package com.velnoza.enhancefox.activity.album;

import app.dialog2.AnimatorDownloadDialog;

public final class ShowActivityCallback implements AnimatorDownloadDialog.DownloadListener {
    public final AlbumShowActivity activity;

    public ShowActivityCallback(AlbumShowActivity albumShowActivity) {
        this.activity = albumShowActivity;
    }

    @Override // app.dialog2.AnimatorDownloadDialog.DownloadListener
    public void onDownload() {
        this.activity.showModelDownloadDialog();
    }
}
