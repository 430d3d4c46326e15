/*
 * Serves the share screen in two roles: as the share prompt's listener it opens the app's system
 * settings, and as a value receiver it stores the received value in autoPlay.
 */
package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;

import app.dialog2.FrameRateShareTask;
import app.util3.PermissionHelper;
import listener2.ValueReceiver;

public final class ShareCallback implements ValueReceiver, FrameRateShareTask.SharePromptListener {
    public final FrameRateShareActivity activity;

    public ShareCallback(FrameRateShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShare() {
        PermissionHelper.openAppSettings(activity);
    }

    @Override
    public final void receive(Object data) {
        // The cast and unboxing throw unless data is a non-null Boolean.
        activity.autoPlay = (Boolean) data;
    }
}
