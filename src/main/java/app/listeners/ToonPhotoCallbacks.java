/*
 * Ad dialog listener for ToonPhotoActivity: confirming calls tryEnhanceWithAd, skipping records
 * button click 0, and the close and shown events do nothing.
 */
package app.listeners;

import app.dialog2.AdDialog;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;

public final class ToonPhotoCallbacks implements AdDialog.AdDialogListener {

    public final ToonPhotoActivity activity;

    public ToonPhotoCallbacks(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {}

    @Override
    public final void onShown() {}

    @Override
    public final void onConfirm() {
        ToonPhotoActivity.tryEnhanceWithAd(activity);
    }

    @Override
    public final void onSkip() {
        ToonPhotoActivity activity1 = activity;
        int toonType = ToonPhotoActivity.REQUEST_CODE;
        // Skip reports index 0 to trackButtonClick.
        activity1.trackButtonClick(0);
    }
}
