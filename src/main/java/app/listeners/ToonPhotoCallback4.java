/*
 * Reacts to the choices in the create-task dialog on the toon photo screen. Removing ads sets
 * pendingShow and tracks button 0. Watching an ad consumes one one-time use and then starts the
 * ad-backed enhance. Closing the dialog does nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.manager.UserManager;
import app.dialog2.CreateTaskDialog;

public final class ToonPhotoCallback4 implements CreateTaskDialog.CreateTaskListener {
    public final ToonPhotoActivity activity;

    public ToonPhotoCallback4(ToonPhotoActivity toonPhotoActivity) {
        this.activity = toonPhotoActivity;
    }

    @Override
    public final void onRemoveAd() {
        this.activity.pendingShow = true;
        this.activity.trackButtonClick(0);
    }

    @Override
    public final void onWatchAd() {
        // The one-time use is consumed before tryEnhanceWithAd is called, so it is used up
        // whatever that call then does.
        UserManager.getInstance().consumeOneTime();
        this.activity.trialStartedByUser = true;
        ToonPhotoActivity.tryEnhanceWithAd(this.activity);
    }

    @Override
    public final void onClose() {
    }
}
