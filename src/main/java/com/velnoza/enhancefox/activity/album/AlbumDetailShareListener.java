/*
 * Connects share-code and download-dialog callbacks to AlbumDetailActivity. Paths reported by the
 * existence check replace its existingPaths list, and a download request runs its model check and
 * download dialog.
 */
package com.velnoza.enhancefox.activity.album;

import java.util.List;

import com.velnoza.enhancefox.manager.ShareCodeManager;

import app.dialog2.AnimatorDownloadDialog;

public final class AlbumDetailShareListener implements ShareCodeManager.MissingPathsListener, AnimatorDownloadDialog.DownloadListener {
    public final AlbumDetailActivity activity;

    public AlbumDetailShareListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onMissingPaths(List list) {
        this.activity.existingPaths = list;
    }

    @Override
    public final void onDownload() {
        this.activity.checkModelsAndShowDownload();
    }
}
