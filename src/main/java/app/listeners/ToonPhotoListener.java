/*
 * Relays toon-photo dialog answers to the activity: confirming calls checkTrialAndEnhance, and
 * cancelling runs no code.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.dialog2.ToonPhotoDialogs;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;

public final class ToonPhotoListener implements ToonPhotoDialogs.ToonPhotoListener {

    @NonNull
    public final ToonPhotoActivity activity;

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        ToonPhotoActivity blurBgActivity = this.activity;
        blurBgActivity.checkTrialAndEnhance();
    }

    public ToonPhotoListener(@NonNull ToonPhotoActivity blurBgActivity) {
        this.activity = blurBgActivity;
    }
}
