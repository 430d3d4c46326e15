/*
 * Reacts to the ad dialog during face-animation export. The ad button starts the activity's
 * permission-checked flow, and the VIP button opens the interrupted-processing screen and marks an
 * export as pending. Closing cancels the export if a controller exists, and being shown needs no
 * action.
 */
package com.velnoza.enhancefox.activity.album;

import app.dialog2.AdDialog;
import app.click.FaceAnimExportController;
import app.listeners.NavUtil;

public final class AlbumFaEditListener implements AdDialog.Listener {
    public final AlbumFaEditActivity activity;

    public AlbumFaEditListener(AlbumFaEditActivity albumFaEditActivity) {
        this.activity = albumFaEditActivity;
    }

    @Override
    public final void onAdClick() {
        AlbumFaEditActivity.runWithPermissionCheck(this.activity);
    }

    @Override
    public final void onVipClick() {
        NavUtil.startTargetActivity(this.activity, "FaceAnimProcessingInterruptedDialog");
        this.activity.pendingExport = true;
    }

    @Override
    public final void onClose() {
        FaceAnimExportController faceAnimExportController = this.activity.exportManager;
        if (faceAnimExportController != null) {
            faceAnimExportController.cancelExport();
        }
    }

    @Override
    public final void onShown() {
    }
}
