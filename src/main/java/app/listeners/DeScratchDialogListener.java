/*
 * Ad dialog listener for the descratch screen. Confirming starts a server trial for the bound
 * activity, and skipping turns the activity's result mode off through setResultMode(false).
 * Closing or showing the dialog triggers no action.
 */
package app.listeners;

import app.dialog2.AdDialog;

import com.velnoza.enhancefox.activity.DeScratchActivity;

public final /* synthetic */ class DeScratchDialogListener implements AdDialog.AdDialogListener {
    public final /* synthetic */ DeScratchActivity activity;

    @Override
    public final void onConfirm() {
        DeScratchActivity.startServerTrial(this.activity);
    }
    public /* synthetic */ DeScratchDialogListener(DeScratchActivity deScratchActivity) {
        this.activity = deScratchActivity;
    }

    @Override
    public final void onSkip() {
        DeScratchActivity deScratchActivity = this.activity;
        int i = DeScratchActivity.REQUEST_CODE;
        deScratchActivity.setResultMode(false);
    }
    @Override
    public final void onClose() {
    }
    @Override
    public final void onShown() {}

}
