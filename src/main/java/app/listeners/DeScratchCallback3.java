/*
 * Toon photo dialog listener for the descratch screen. Confirming starts enhancement through the
 * activity's onEnhanceClicked, and cancelling leaves the activity untouched.
 */
package app.listeners;

import app.dialog2.ToonPhotoDialogs;

import com.velnoza.enhancefox.activity.DeScratchActivity;

public final /* synthetic */ class DeScratchCallback3 implements ToonPhotoDialogs.ToonPhotoListener {
    public final /* synthetic */ DeScratchActivity activity;

    public /* synthetic */ DeScratchCallback3(DeScratchActivity deScratchActivity) {
        activity = deScratchActivity;

    }
    /**
     * Empty, so closing the dialog this way changes no activity state.
     */
    public final void onCancel() {
    }

    public final void onConfirm() {
        DeScratchActivity deScratchActivity = activity;
        int i = DeScratchActivity.REQUEST_CODE;
        deScratchActivity.onEnhanceClicked();
    }
}
