/*
 * Handles the two actions of the AlbumSL dialog for an AlbumSLEditActivity. onConfirm clears the
 * pending enhance request. For projects that are not models, it also cancels the shared
 * EnhanceController job and shows the top loading view, and in every case it closes the enhance
 * dialog. onContinue creates the result dialog if it is absent, so dismiss never runs on null,
 * closes it and shows the enhance dialog again.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import app.dialog2.AlbumSLDialog;
import enhance.EnhanceController;

public final class AlbumSLDialogCallback implements AlbumSLDialog.AlbumSLDialogListener {
    public final AlbumSLEditActivity activity;

    public AlbumSLDialogCallback(AlbumSLEditActivity albumSLEditActivity) {
        this.activity = albumSLEditActivity;
    }

    @Override
    public final void onConfirm() {
        this.activity.enhanceRequested = false;
        if (!this.activity.project.isModel) {
            EnhanceController.getInstance().cancel();
            this.activity.topLoading.setVisibility(View.VISIBLE);
        }
        this.activity.getEnhanceDialog().dismiss();
    }

    @Override
    public final void onContinue() {
        AlbumSLEditActivity albumSLEditActivity = this.activity;
        if (albumSLEditActivity.resultDialog == null) {
            albumSLEditActivity.resultDialog = new AlbumSLDialog(albumSLEditActivity, new AlbumSLDialogCallback(albumSLEditActivity));
        }
        albumSLEditActivity.resultDialog.dismiss();
        this.activity.getEnhanceDialog().show();
    }
}
