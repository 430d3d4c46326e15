/*
 * Sends events from the query-model dialog view to an AlbumSLEditActivity. The skipInit flag links
 * two callbacks: while it is set, confirm only closes the dialog, and the dismiss callback then
 * clears the flag and calls initOnFocus. When the flag is clear, confirm picks the next step from
 * the face info and the project.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import app.dialog2.AlbumSLSelectDialog;
import app.listeners.NavUtil;

public final class ModelDialogCallback implements QueryModelDialogView.DialogViewListener {
    public final AlbumSLEditActivity activity;

    @Override
    public final void onConfirm(int i) {
        AlbumSLEditActivity albumSLEditActivity = this.activity;
        if (albumSLEditActivity.skipInit) {
            albumSLEditActivity.queryModelDialog.dismiss();
            return;
        }
        albumSLEditActivity.queryModelDialog.dismiss();
        AlbumSLEditActivity albumSLEditActivity2 = this.activity;
        // If beauty is not visible, enhancement is tried. If it is visible, a model project shows
        // the completed toast and any other project opens customisation.
        if (!albumSLEditActivity2.faceInfo.isBeautyVisible) {
            albumSLEditActivity2.tryEnhance();
        } else if (albumSLEditActivity2.project.isModel) {
            albumSLEditActivity2.showAiCompletedToast();
        } else {
            albumSLEditActivity2.onCustomizeClick();
        }
    }

    @Override
    public final void onSelectClick() {
        new AlbumSLSelectDialog(this.activity, 4).show();
    }

    @Override
    public final void onDismiss() {
        AlbumSLEditActivity albumSLEditActivity = this.activity;
        if (albumSLEditActivity.skipInit) {
            albumSLEditActivity.skipInit = false;
            albumSLEditActivity.initOnFocus();
        }
    }

    public ModelDialogCallback(AlbumSLEditActivity albumSLEditActivity) {
        this.activity = albumSLEditActivity;
    }

    @Override
    public final void onGuideClick() {
        NavUtil.openGuide(this.activity, "Guide");
    }
}
