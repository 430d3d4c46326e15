/*
 * Handles the two buttons of SelfieActivity's AlbumSLDialog. onConfirm clears enhancePending,
 * cancels the shared EnhanceController for non-model projects and closes the tip dialog.
 * onContinue closes followUpDialog and shows the tip dialog again.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.SelfieActivity;

import app.dialog2.AlbumSLDialog;
import enhance.EnhanceController;

public final class SelfieDialogCallback implements AlbumSLDialog.AlbumSLDialogListener {
    public final SelfieActivity activity;

    public SelfieDialogCallback(SelfieActivity selfieActivity) {
        this.activity = selfieActivity;
    }

    @Override
    public final void onConfirm() {
        this.activity.enhancePending = false;
        if (!this.activity.project.isModel) {
            EnhanceController.getInstance().cancel();
            this.activity.topLoading.setVisibility(View.VISIBLE);
        }
        this.activity.getTipDialog().dismiss();
    }

    @Override
    public final void onContinue() {
        // followUpDialog is created on first use with a fresh callback, so it exists before it is
        // dismissed.
        if (this.activity.followUpDialog == null) {
            this.activity.followUpDialog = new AlbumSLDialog(this.activity, new SelfieDialogCallback(this.activity));
        }
        this.activity.followUpDialog.dismiss();
        this.activity.getTipDialog().show();
    }
}
