/*
 * Reacts to the mode-query dialog on the ad-edit screen. Confirming hides the dialog, switches the
 * activity to the chosen mode and updates the mode views. The guide button opens the "Guide"
 * target, the select button opens an AlbumSLSelectDialog with code 6, and dismissing does nothing.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.listeners.NavUtil;
import app.dialog2.AlbumSLSelectDialog;

public final class AlbumEditDialogListener implements QueryModelDialogView.DialogViewListener {
    public final AlbumADEditActivity activity;

    public AlbumEditDialogListener(AlbumADEditActivity albumADEditActivity) {
        this.activity = albumADEditActivity;
    }

    @Override // com.velnoza.enhancefox.view.dialogview.QueryModelDialogView.DialogViewListener
    public void onDismiss() {
    }

    @Override // com.velnoza.enhancefox.view.dialogview.QueryModelDialogView.DialogViewListener
    public void onGuideClick() {
        AlbumADEditActivity albumADEditActivity = this.activity;
        int i = AlbumADEditActivity.DEFAULT_MODE;
        NavUtil.startTargetActivity(albumADEditActivity, "Guide");
    }

    @Override // com.velnoza.enhancefox.view.dialogview.QueryModelDialogView.DialogViewListener
    public void onConfirm(final int i) {
        this.activity.queryModelDialog.hide();
        // The mode is switched before updateModeViews, so the views are refreshed from the newly
        // chosen mode.
        this.activity.switchMode(i);
        this.activity.updateModeViews();
    }

    @Override // com.velnoza.enhancefox.view.dialogview.QueryModelDialogView.DialogViewListener
    public void onSelectClick() {
        new AlbumSLSelectDialog(this.activity, 6).show();
    }
}
